/*
 * Converts SearchCityResponse to and from JSON for Moshi. fromJson maps each key to an index
 * through options, reads it with the sub-adapter for that type and skips unknown keys. It then
 * builds the object through the constructor that takes a default mask, so a missing "list" falls
 * back to its default. toJson writes all four keys in a fixed order.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SearchCityResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchCityResponse>() {
  /**
   * The index order here (0 list, 1 tooMany, 2 msg, 3 val) is what the branches in fromJson match
   * on, so both must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("list", "tooMany", "msg", "val")

  private val listOfCityAdapter: JsonAdapter<List<City>> = moshi.adapter(Types.newParameterizedType(List::class.java, City::class.java),
      emptySet(), "cityList")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "tooMany")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "msg")

  private val listOfValidationResponseValueAdapter: JsonAdapter<List<ValidationResponseValue>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ValidationResponseValue::class.java),
      emptySet(), "value")

  /**
   * The reflective lookup of the mask-taking constructor is done on first use and cached; two
   * threads racing only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SearchCityResponse>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SearchCityResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): SearchCityResponse {
    var cityList: List<City>? = null
    var tooMany: Boolean? = null
    var msg: String? = null
    var value_: List<ValidationResponseValue>? = null
    // All bits set means each defaultable parameter takes its default; for example, a reply
    // without "list" leaves -1, passes a null cityList, and the constructor substitutes the empty
    // list.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            cityList = listOfCityAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("cityList", "list", reader)
            // Clear bit 0: cityList was read, so its default is not used
            mask0 = mask0 and 1.inv()
        }
        // A JSON null here fails at once with unexpectedNull, while a key that never appears fails
        // after the loop with missingProperty.
        1 -> tooMany = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("tooMany", "tooMany", reader)
        2 -> msg = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("msg", "msg", reader)
        3 -> value_ = listOfValidationResponseValueAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("value_", "val", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types must match the four fields followed by the Int mask and the marker type,
    // or the lookup throws.
    val localConstructor: Constructor<SearchCityResponse> = this.constructorRef ?:
        SearchCityResponse::class.java.getDeclaredConstructor(List::class.java, Boolean::class.java,
        String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    return localConstructor.newInstance(
        cityList,
        tooMany ?: throw Util.missingProperty("tooMany", "tooMany", reader),
        msg ?: throw Util.missingProperty("msg", "msg", reader),
        value_ ?: throw Util.missingProperty("value_", "val", reader),
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: SearchCityResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listOfCityAdapter.toJson(writer, value.cityList)
    writer.name("tooMany")
    booleanAdapter.toJson(writer, value.tooMany)
    writer.name("msg")
    stringAdapter.toJson(writer, value.msg)
    writer.name("val")
    listOfValidationResponseValueAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}

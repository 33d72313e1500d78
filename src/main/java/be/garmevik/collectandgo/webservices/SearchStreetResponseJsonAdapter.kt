/*
 * Converts SearchStreetResponse to and from JSON with Moshi. fromJson matches each key against
 * options and hands its value to a nested adapter. It records in a bit mask whether the defaulted
 * list was supplied, then builds the object through a cached defaults constructor. toJson writes
 * the three fields in a fixed order.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchStreetResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SearchStreetResponse>() {
  /**
   * The index order here (list=0, msg=1, val=2) must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("list", "msg", "val")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "streetsList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "msg")

  private val listOfValidationResponseValueAdapter: JsonAdapter<List<ValidationResponseValue>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ValidationResponseValue::class.java), emptySet(), "value")

  /**
   * The constructor is looked up once and then reused. A race between threads only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SearchStreetResponse>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SearchStreetResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): SearchStreetResponse {
    var streetsList_: List<String>? = null
    var msg: String? = null
    var value_: List<ValidationResponseValue>? = null
    // All bits set means each defaulted parameter takes its default. For example, -1 and
    // 0xfffffffe gives -2, which tells the constructor to use the parsed list.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null for list throws instead of falling back to the empty default.
            streetsList_ = listOfStringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("streetsList", "list", reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> msg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg", "msg",
            reader)
        2 -> value_ = listOfValidationResponseValueAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("value_", "val", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor (unchecked call)
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?: SearchStreetResponse::class.java.getDeclaredConstructor(List::class.java,
        String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    return localConstructor.newInstance(
        streetsList_,
        msg ?: throw Util.missingProperty("msg", "msg", reader),
        value_ ?: throw Util.missingProperty("value_", "val", reader),
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SearchStreetResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listOfStringAdapter.toJson(writer, value_.streetsList)
    writer.name("msg")
    stringAdapter.toJson(writer, value_.msg)
    writer.name("val")
    listOfValidationResponseValueAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}

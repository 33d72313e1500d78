/*
 * Moshi adapter that converts AddContactBody to and from a JSON object. fromJson reads keys in any
 * order into local nullables and records which defaulted parameters were present in a bit mask. It
 * then calls the Kotlin default-arguments constructor, looked up by reflection once and cached, so
 * absent optional fields get their declared defaults. toJson always writes all seven keys.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddContactBodyJsonAdapter(moshi: Moshi) : JsonAdapter<AddContactBody>() {
  /**
   * The position of each name here is the index that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("zipCode", "country", "city",
      "nickName", "attributes", "addressLine", "primary")

  /**
   * One String adapter serves all five String fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "zipCode")

  private val listOfAddFloorKeyAdapter: JsonAdapter<List<AddFloorKey>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AddFloorKey::class.java), emptySet(),
      "attributes")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "addressLine")

  /**
   * Filled on first fromJson and reused afterwards. If two threads race, both just look up the
   * same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<AddContactBody>? = null

  override fun fromJson(reader: JsonReader): AddContactBody {
    var zipCode: String? = null
    var country: String? = null
    var city: String? = null
    var nickName: String? = null
    var attributes: List<AddFloorKey>? = null
    var addressLine: List<String>? = null
    var primary: String? = null
    // Bit i stands for constructor parameter i, and a set bit means use its default. -1 starts
    // with every bit set, and each optional field found clears its own bit. For example, country
    // is index 1, so 0xfffffffd clears bit 1 (value 2). Bits of required parameters are never read
    // by the synthetic constructor.
    var mask = -1
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails here, even for fields with defaults. Only an absent key
          // lets the default apply.
          zipCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zipCode", "zipCode",
              reader)
        }
        1 -> {
          country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country",
              reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city",
            reader)
        3 -> {
          nickName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickName",
              "nickName", reader)
          // Index 3 maps to bit 3 (value 8), which is cleared by 0xfffffff7.
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          attributes = listOfAddFloorKeyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attributes",
              "attributes", reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> addressLine = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressLine",
            "addressLine", reader)
        6 -> {
          primary = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primary", "primary",
              reader)
          // Index 6 maps to bit 6 (value 64), which is cleared by 0xffffffbf.
          mask = mask and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // Looks up the synthetic constructor: the seven fields, then the Int mask, then the
    // DefaultConstructorMarker.
    val localConstructor: Constructor<AddContactBody> = this.constructorRef ?:
    AddContactBody::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, List::class.java, List::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // Missing required keys throw here. A null optional value is passed through, and the
    // constructor replaces it because its mask bit is still set.
    return localConstructor.newInstance(
        zipCode ?: throw Util.missingProperty("zipCode", "zipCode", reader),
        country,
        city ?: throw Util.missingProperty("city", "city", reader),
        nickName,
        attributes,
        addressLine ?: throw Util.missingProperty("addressLine", "addressLine", reader),
        primary,
        mask,
        null // DefaultConstructorMarker
    )
  }

  /**
   * Default values are written out too, so the output always carries every key.
   */
  override fun toJson(writer: JsonWriter, value: AddContactBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("zipCode")
    stringAdapter.toJson(writer, value.zipCode)
    writer.name("country")
    stringAdapter.toJson(writer, value.country)
    writer.name("city")
    stringAdapter.toJson(writer, value.city)
    writer.name("nickName")
    stringAdapter.toJson(writer, value.nickName)
    writer.name("attributes")
    listOfAddFloorKeyAdapter.toJson(writer, value.attributes)
    writer.name("addressLine")
    listOfStringAdapter.toJson(writer, value.addressLine)
    writer.name("primary")
    stringAdapter.toJson(writer, value.primary)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("AddContactBody").append(')')
  }
}

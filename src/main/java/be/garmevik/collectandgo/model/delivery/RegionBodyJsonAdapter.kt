/*
 * Converts RegionBody to and from a JSON object with postalCode and countryCode keys. fromJson
 * reads the object in one pass, matching each key to its index in options and skipping unknown
 * keys. It then builds the result through a reflected constructor that also takes a bitmask of
 * supplied arguments; that constructor is looked up on the first read and kept in constructorRef
 * for later calls. toJson writes both fields in fixed order through the one String adapter.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegionBodyJsonAdapter(moshi: Moshi) : JsonAdapter<RegionBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("postalCode", "countryCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "postalCode")

  @Volatile
  private var constructorRef: Constructor<RegionBody>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("RegionBody").append(')') }

  override fun fromJson(reader: JsonReader): RegionBody {
    var postalCode: String? = null
    var countryCode: String? = null
    // With every bit set, every defaulted parameter takes its default. Reading countryCode clears
    // bit 1, so the mask becomes -3 and the parsed value is used; a missing countryCode leaves -1,
    // and RegionBody's own default applies.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> postalCode = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("postalCode", "postalCode", reader)
        1 -> {
          countryCode = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("countryCode", "countryCode", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<RegionBody> = this.constructorRef ?:
        RegionBody::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(postalCode ?:
        throw Util.missingProperty("postalCode", "postalCode", reader), countryCode, mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, value: RegionBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("postalCode")
    stringAdapter.toJson(writer, value.postalCode)
    writer.name("countryCode")
    stringAdapter.toJson(writer, value.countryCode)
    writer.endObject()
  }
}

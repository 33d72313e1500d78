/*
 * Converts LoginResponse to and from JSON with Moshi's streaming reader and writer, handing each
 * string value to one String adapter taken from the Moshi instance. Reading walks the object's
 * keys once, matching them against a prebuilt options table. The data class is built only after
 * the object closes, so key order in the input does not matter.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class LoginResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginResponse>() {
  /**
   * The index order here fixes what selectName returns: 0 for WCToken and 1 for WCTrustedToken.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("WCToken", "WCTrustedToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "wcToken")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LoginResponse").append(')')
    }

  @Suppress("UNCHECKED_CAST")
  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): LoginResponse {
    // Both start null so that a key absent from the input can be reported as missing when the
    // object is built.
    var wcToken: String? = null
    var wcTrustedToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either key throws at once, rather than counting as absent.
        0 -> wcToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wcToken",
            "WCToken", reader)
        1 -> wcTrustedToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "wcTrustedToken", "WCTrustedToken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LoginResponse(
        wcToken = wcToken ?: throw Util.missingProperty("wcToken", "WCToken", reader),
        wcTrustedToken = wcTrustedToken ?: throw Util.missingProperty("wcTrustedToken",
            "WCTrustedToken", reader)
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: LoginResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("WCToken")
    stringAdapter.toJson(writer, value.wcToken)
    writer.name("WCTrustedToken")
    stringAdapter.toJson(writer, value.wcTrustedToken)
    writer.endObject()
  }
}

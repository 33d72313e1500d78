/*
 * Reads and writes ValidationResponseValue as a JSON object with the two string keys "field" and
 * "errorMsg". A single string adapter from Moshi serves both keys. fromJson accepts either order
 * and skips unknown names. An explicit null throws at once. A key that never appears throws after
 * the object ends, so both fields always hold text. toJson writes "field" first and then
 * "errorMsg".
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValidationResponseValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ValidationResponseValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("field",
      "errorMsg")

  /**
   * Shared by both fields, since both are plain non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "field")

  override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(").append("ValidationResponseValue").append(')') }

  override fun fromJson(reader: JsonReader): ValidationResponseValue {
    var field: String? = null
    var errorMsg: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> field = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("field",
            "field", reader)
        1 -> errorMsg = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("errorMsg", "errorMsg", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ValidationResponseValue(
        field = field ?: throw Util.missingProperty("field", "field", reader),
        errorMsg = errorMsg ?: throw Util.missingProperty("errorMsg", "errorMsg", reader)
    )
  }

  override
      fun toJson(writer: JsonWriter, value: ValidationResponseValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("field")
    stringAdapter.toJson(writer, value.field)
    writer.name("errorMsg")
    stringAdapter.toJson(writer, value.errorMsg)
    writer.endObject()
  }
}

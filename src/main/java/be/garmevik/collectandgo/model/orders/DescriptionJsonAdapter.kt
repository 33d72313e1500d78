/*
 * Reads and writes a Description as a JSON object with the string keys "language" and "value". One
 * String adapter serves both fields. fromJson collects them in any key order, skips unknown keys
 * and throws if either field is null or missing. toJson always writes language before value.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DescriptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Description>() {
  /**
   * selectName returns 0 for language and 1 for value, and the branches in fromJson depend on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("language", "value")

  /**
   * This adapter is shared by both fields, although it is requested under the "language" name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "language")

  /**
   * 33 is the length of the built text: a 21-character prefix, 11 characters for the type name and
   * 1 for the parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Description").append(')')
      }

  override fun fromJson(reader: JsonReader): Description {
    var language: String? = null
    var value: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> language = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("language", "language", reader)
        1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Fields are checked in order, so an object with neither key reports language as missing.
    return Description(
        language = language ?: throw Util.missingProperty("language", "language", reader),
        value = value ?: throw Util.missingProperty("value_", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Description?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("language")
    stringAdapter.toJson(writer, value.language)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}

/*
 * Converts Xcomreg to and from a JSON object with the single string key "value". Other keys are
 * skipped. Building the object in the constructor call also computes isAvailable. toJson writes
 * only "value", so isAvailable is never written out.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class XcomregJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Xcomreg>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Xcomreg").append(')') }

  override fun fromJson(reader: JsonReader): Xcomreg {
    // The trailing underscore keeps this local apart from the value parameter of toJson. Errors
    // report it alongside the JSON name "value".
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A number such as 1, rather than "1", goes to the string adapter, which decides whether
        // to accept it.
        0 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "value" key throws here, before any Xcomreg is built.
    return Xcomreg(
        value = value_ ?: throw Util.missingProperty("value_", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Xcomreg?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}

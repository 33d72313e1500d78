/*
 * Converts XcomRegValues to and from a JSON object with the single key "xcomreg", whose value is
 * an object. The inner value is read and written by an adapter for Xcomreg obtained from Moshi.
 * Other keys are skipped. The wrapper is built only after the whole object has been read.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class XcomRegValuesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<XcomRegValues>() {
  /**
   * Index 0 in this table is the only key that selectName will match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("xcomreg")

  private val xcomregAdapter: JsonAdapter<Xcomreg> = moshi.adapter(Xcomreg::class.java, emptySet(),
      "xcomreg")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("XcomRegValues").append(')') }

  override fun fromJson(reader: JsonReader): XcomRegValues {
    var xcomreg: Xcomreg? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null inner object fails here, naming "xcomreg" in the error.
        0 -> xcomreg = xcomregAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xcomreg",
            "xcomreg", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return XcomRegValues(
        xcomreg = xcomreg ?: throw Util.missingProperty("xcomreg", "xcomreg", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: XcomRegValues?) {
    // This adapter never writes JSON null. Callers wrap it with nullSafe() to allow null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("xcomreg")
    xcomregAdapter.toJson(writer, value.xcomreg)
    writer.endObject()
  }
}

/*
 * Reads and writes ThemeRecipePlanner as a JSON object with one required key, "ul". The value
 * itself is handled by the adapter Moshi supplies for UL.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Used for code generation by Moshi
 */
class ThemeRecipePlannerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ThemeRecipePlanner>() {
  /**
   * Index 0 from selectName means "ul"; any other key returns -1 and is skipped along with its
   * value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ul")

  private val uLAdapter: JsonAdapter<UL> =
      moshi.adapter(UL::class.java, emptySet(), "ul")

  /**
   * Capacity 40 is the exact length: a 21-character prefix, the 18-character class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ThemeRecipePlanner").append(')') }

  override fun fromJson(reader: JsonReader): ThemeRecipePlanner {
    var ul: UL? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
              ul = this.uLAdapter.fromJson(reader)
              // A JSON null for "ul" throws here, while an absent key throws only after the object
              // ends.
              if (ul == null) {
                throw Util.unexpectedNull("ul", "ul", reader)
              }
            }
        -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue() }
      }
    }
    reader.endObject()
    return ThemeRecipePlanner(
        ul = ul ?: throw Util.missingProperty("ul", "ul", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ThemeRecipePlanner?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ul")
    this.uLAdapter.toJson(writer, value.ul)
    writer.endObject()
  }
}

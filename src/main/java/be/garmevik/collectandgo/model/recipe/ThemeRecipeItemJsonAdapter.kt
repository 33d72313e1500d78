/*
 * Reads and writes ThemeRecipeItem as a JSON object whose single required key is "data-id".
 * Unknown keys are skipped while reading.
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
class ThemeRecipeItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ThemeRecipeItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data-id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "dataId")

  /**
   * Capacity 37 is the exact length: a 21-character prefix, the 15-character class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ThemeRecipeItem").append(')') }

  override fun fromJson(reader: JsonReader): ThemeRecipeItem {
    var dataId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
              // An explicit JSON null fails here, while a missing key fails at construction below;
              // if the key repeats, the last value is kept.
              dataId = this.stringAdapter.fromJson(reader)
              if (dataId == null) {
                throw Util.unexpectedNull("dataId", "data-id", reader)
              }
            }
        -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue() }
      }
    }
    reader.endObject()
    // The elvis check runs after endObject, so the whole object is consumed before a missing key
    // is reported.
    return ThemeRecipeItem(
        dataId = dataId ?: throw Util.missingProperty("dataId", "data-id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ThemeRecipeItem?) {
    if (value == null) {
      // A null value is rejected here instead of being written as JSON null.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data-id")
    this.stringAdapter.toJson(writer, value.dataId)
    writer.endObject()
  }
}

/*
 * Reads and writes RecipeTotalPreparationTimeCategory as a JSON object with two required keys,
 * description and id. fromJson walks the object, keeps each known value in a local and skips
 * unknown keys. It builds the instance only after endObject, so a key that never appears fails
 * there as a missing property. toJson writes both keys back in the same order.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecipeTotalPreparationTimeCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<RecipeTotalPreparationTimeCategory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("description", "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * 56 is the exact length of the result: 21 characters for the prefix, 34 for the class name and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(56) {
    append("GeneratedJsonAdapter(").append("RecipeTotalPreparationTimeCategory").append(')')
  }

  override fun fromJson(reader: JsonReader): RecipeTotalPreparationTimeCategory {
    var description: String? = null
    var id: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either key throws at once, which is a different error from an absent
        // key; if a key repeats, the later value wins.
        0 -> description = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("description", "description", reader)
        1 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RecipeTotalPreparationTimeCategory(
        description = description ?: throw Util.missingProperty("description", "description", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RecipeTotalPreparationTimeCategory?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}

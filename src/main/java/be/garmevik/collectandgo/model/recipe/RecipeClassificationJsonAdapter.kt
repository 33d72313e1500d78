/*
 * Converts RecipeClassification to and from a JSON object whose keys are classId, description and
 * classBase, with classId mapped onto the code property. Reading matches keys by their index in a
 * fixed options table, skips unknown keys, and requires all three values to be present and
 * non-null. Writing emits the three keys in that order and rejects a null value. Both directions
 * share one Int adapter and one String adapter taken from the supplied Moshi.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class RecipeClassificationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecipeClassification>() {
  /**
   * The index order here is what the when branches 0, 1 and 2 in fromJson rely on, so reordering
   * these names would swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("classId", "description",
      "classBase")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  override fun fromJson(reader: JsonReader): RecipeClassification {
    var code: Int? = null
    var description: String? = null
    var classBase: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for classId throws here rather than leaving code unset.
          code = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("code", "classId", reader)
        }
        1 -> {
          description = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("description", "description", reader)
        }
        2 -> {
          classBase = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("classBase", "classBase", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any absent key throws here; for example {"classId":3,"description":"x"} fails on classBase.
    // A repeated key keeps its last value.
    return RecipeClassification(
      code = code ?: throw Util.missingProperty("code", "classId", reader),
      description = description ?: throw Util.missingProperty("description", "description",
          reader),
      classBase = classBase ?: throw Util.missingProperty("classBase", "classBase",
          reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RecipeClassification?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written with the same names that options matches, so this output reads back through
    // fromJson.
    writer.name("classId")
    intAdapter.toJson(writer, value.code)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("classBase")
    stringAdapter.toJson(writer, value.classBase)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("RecipeClassification").append(')')
  }
}

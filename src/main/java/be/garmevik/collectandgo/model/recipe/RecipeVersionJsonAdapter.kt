/*
 * Converts RecipeVersion to and from a JSON object with four optional keys. Two shared adapters
 * serve the fields: one nullable string adapter for both descriptions and one nullable integer
 * adapter for both ids. fromJson fills locals by option index and builds the instance with no null
 * or missing checks, so an empty object {} yields all four fields null.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RecipeVersionJsonAdapter(moshi: Moshi) : JsonAdapter<RecipeVersion>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mediumDescription",
      "mediumId", "description", "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mediumDescription")

  /**
   * javaObjectType asks Moshi for the boxed Integer adapter, so a JSON null reads as null instead
   * of failing as a primitive int would.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "mediumId")

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("RecipeVersion").append(')')
  }

  override fun fromJson(reader: JsonReader): RecipeVersion {
    var mediumDescription: String? = null
    var mediumId: Int? = null
    var description: String? = null
    var id: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> mediumDescription = nullableStringAdapter.fromJson(reader)
        1 -> mediumId = nullableIntAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> id = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RecipeVersion(
        mediumDescription = mediumDescription,
        mediumId = mediumId,
        description = description,
        id = id
    )
  }

  /**
   * Null properties still pass through name() and the nullable adapters; whether they appear as
   * null or are dropped depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: RecipeVersion?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mediumDescription")
    nullableStringAdapter.toJson(writer, value.mediumDescription)
    writer.name("mediumId")
    nullableIntAdapter.toJson(writer, value.mediumId)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}

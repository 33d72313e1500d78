/*
 * Converts RecipeDetailResponse to and from a JSON object with one key, recipeProfile. The nested
 * value is handed to a RecipeList adapter taken from the Moshi instance at construction. fromJson
 * accepts extra keys and skips them. It fails if recipeProfile is null or absent.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecipeDetailResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecipeDetailResponse>() {
  /**
   * Index 0 from selectName means recipeProfile, and -1 means a name not in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recipeProfile")

  private val recipeListAdapter: JsonAdapter<RecipeList> =
      moshi.adapter<RecipeList>(RecipeList::class.java, emptySet(), "recipeProfile")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("RecipeDetailResponse").append(')') }

  override fun fromJson(reader: JsonReader): RecipeDetailResponse {
    var recipeProfile: RecipeList? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> recipeProfile = recipeListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("recipeProfile", "recipeProfile", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is only detected here, after the whole object has been consumed, so a missing key
    // throws after endObject.
    return RecipeDetailResponse(
        recipeProfile = recipeProfile ?: throw Util.missingProperty("recipeProfile", "recipeProfile",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RecipeDetailResponse?) {
    if (value == null) {
      // A null value is rejected instead of being written as JSON null.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recipeProfile")
    recipeListAdapter.toJson(writer, value.recipeProfile)
    writer.endObject()
  }
}

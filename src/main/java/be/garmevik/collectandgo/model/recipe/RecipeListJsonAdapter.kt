/*
 * Converts RecipeList to and from JSON with Moshi. The JSON is a single object whose only known
 * key is "recipeList". Reading walks the object's keys, passes that array to a nested RecipeDetail
 * list adapter and skips any other key. It fails if the list is absent or null. Writing emits the
 * same key through the same nested adapter.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RecipeListJsonAdapter(moshi: Moshi) : JsonAdapter<RecipeList>() {
  /**
   * selectName returns 0 for this key and -1 for any key not in the list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recipeList")

  private val listOfRecipeDetailAdapter: JsonAdapter<List<RecipeDetail>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RecipeDetail::class.java),
      emptySet(), "recipeListDetails")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("RecipeList").append(')') }

  override fun fromJson(reader: JsonReader): RecipeList {
    var recipeListDetails: List<RecipeDetail>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null throws here at once, instead of being treated as absent; a
            // repeated key keeps its last value.
            recipeListDetails = listOfRecipeDetailAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("recipeListDetails", "recipeList", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared the local is still null, so a missing-property error is thrown.
    return RecipeList(
        recipeListDetails = recipeListDetails ?: throw
            Util.missingProperty("recipeListDetails", "recipeList", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RecipeList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recipeList")
    listOfRecipeDetailAdapter.toJson(writer, value.recipeListDetails)
    writer.endObject()
  }
}

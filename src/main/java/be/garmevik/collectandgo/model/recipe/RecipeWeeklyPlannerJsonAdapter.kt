/*
 * Reads and writes RecipeWeeklyPlanner as a JSON object whose required recipe-item key holds an
 * array of recipe items. The list adapter is resolved from Moshi for List<RecipeItem>, so each
 * element goes through whatever adapter Moshi supplies for RecipeItem. Unknown keys are skipped.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RecipeWeeklyPlannerJsonAdapter(moshi: Moshi) : JsonAdapter<RecipeWeeklyPlanner>() {
  private val options: JsonReader.Options = JsonReader.Options.of("recipe-item")

  /**
   * newParameterizedType keeps the element type RecipeItem; a raw List class alone would not tell
   * Moshi how to read each element.
   */
  private val listOfRecipeItemAdapter: JsonAdapter<List<RecipeItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RecipeItem::class.java),
      emptySet(), "recipeItems")

  /**
   * 41 is the exact length of the result: 21 for the prefix, 19 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("RecipeWeeklyPlanner").append(')')
  }

  override fun fromJson(reader: JsonReader): RecipeWeeklyPlanner {
    var recipeItems: List<RecipeItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted and gives an empty list; only a JSON null or a missing key
        // throws.
        0 -> recipeItems = listOfRecipeItemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("recipeItems", "recipe-item", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RecipeWeeklyPlanner(
        recipeItems = recipeItems
            ?: throw Util.missingProperty("recipeItems", "recipe-item", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RecipeWeeklyPlanner?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recipe-item")
    listOfRecipeItemAdapter.toJson(writer, value.recipeItems)
    writer.endObject()
  }
}

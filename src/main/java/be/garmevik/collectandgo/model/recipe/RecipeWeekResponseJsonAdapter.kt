/*
 * Maps RecipeWeekResponse to a JSON object whose single required key, recipe-weekly-planner, holds
 * the planner. The nested object is handed to Moshi's adapter for RecipeWeeklyPlanner for both
 * reading and writing. Every other key is skipped on reading.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecipeWeekResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RecipeWeekResponse>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("recipe-weekly-planner")

  private val recipeWeeklyPlannerAdapter: JsonAdapter<RecipeWeeklyPlanner> =
      moshi.adapter(RecipeWeeklyPlanner::class.java, emptySet(), "weeklyPlanner")

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("RecipeWeekResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): RecipeWeekResponse {
    var weeklyPlanner: RecipeWeeklyPlanner? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Errors name both the Kotlin property weeklyPlanner and the JSON key
        // recipe-weekly-planner, so a message points at the right spot in the payload. An explicit
        // null fails here, and an absent key fails after endObject through missingProperty.
        0 -> weeklyPlanner = recipeWeeklyPlannerAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("weeklyPlanner", "recipe-weekly-planner",reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RecipeWeekResponse(
        weeklyPlanner = weeklyPlanner
            ?: throw Util.missingProperty("weeklyPlanner", "recipe-weekly-planner", reader)
    )
  }

  /**
   * Passing null throws here, so a caller that needs to write null wraps this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: RecipeWeekResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recipe-weekly-planner")
    recipeWeeklyPlannerAdapter.toJson(writer, value.weeklyPlanner)
    writer.endObject()
  }
}

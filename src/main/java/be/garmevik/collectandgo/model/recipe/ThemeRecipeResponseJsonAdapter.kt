/*
 * Converts between ThemeRecipeResponse and a JSON object whose single key is
 * "recipe-weekly-planner", handing the nested value to a ThemeRecipePlanner adapter taken from the
 * given Moshi instance. Reading walks the object's names against a prebuilt options table and
 * skips unknown keys. It throws when that key is absent or holds null. Writing emits the same
 * single key. A null value is refused, so nullable use needs nullSafe().
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see [JsonClass.generateAdapter]
 */
internal class ThemeRecipeResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ThemeRecipeResponse>() {
  /**
   * selectName returns 0 for "recipe-weekly-planner" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recipe-weekly-planner")

  private val themeRecipePlannerAdapter: JsonAdapter<ThemeRecipePlanner> =
      moshi.adapter(ThemeRecipePlanner::class.java, emptySet(), "weeklyPlanner")

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("ThemeRecipeResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): ThemeRecipeResponse {
    var weeklyPlanner: ThemeRecipePlanner? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // If the key appears twice, the later value replaces the earlier one.
          weeklyPlanner = themeRecipePlannerAdapter.fromJson(reader)
          if (weeklyPlanner == null) {
            throw Util.unexpectedNull("weeklyPlanner",
                "recipe-weekly-planner", reader)
          }
        }
        -1 -> {
          // On -1 the unmatched name has not been consumed yet, so both the name and its value
          // must be skipped to stay aligned.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached when the object ended without the key, e.g. for {}.
    if (weeklyPlanner == null) {
      throw Util.missingProperty("weeklyPlanner",
          "recipe-weekly-planner", reader)
    }
    return ThemeRecipeResponse(
        weeklyPlanner = weeklyPlanner)
  }

  override fun toJson(writer: JsonWriter, value: ThemeRecipeResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recipe-weekly-planner")
    themeRecipePlannerAdapter.toJson(writer, value.weeklyPlanner)
    writer.endObject()
  }
}

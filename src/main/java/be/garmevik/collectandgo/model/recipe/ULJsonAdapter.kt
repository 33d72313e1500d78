/*
 * Converts between UL and a JSON object whose single key is "recipe-item", delegating the array to
 * a list adapter for ThemeRecipeItem. fromJson walks the names, ignoring unknown ones, and throws
 * if the key is missing or explicitly null. An empty array is accepted and gives an empty list.
 * toJson writes the one key and rejects a null UL.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * @see [JsonClass.generateAdapter]
 */
internal class ULJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UL>() {
  private val options: JsonReader.Options = JsonReader.Options.of("recipe-item")

  /**
   * The parameterized type lets Moshi resolve a List<ThemeRecipeItem> adapter that reads each
   * element with the ThemeRecipeItem adapter.
   */
  private val listOfThemeRecipeItemAdapter:
      JsonAdapter<List<ThemeRecipeItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
          ThemeRecipeItem::class.java),
          emptySet(), "recipeItems")

  override fun toString(): String = buildString(24) {
    append("GeneratedJsonAdapter(").append("UL").append(')')
  }

  override fun fromJson(reader: JsonReader): UL {
    var recipeItems: List<ThemeRecipeItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated "recipe-item" key overwrites the earlier list.
          recipeItems = listOfThemeRecipeItemAdapter.fromJson(reader)
          if (recipeItems == null) {
            throw Util.unexpectedNull("recipeItems",
                "recipe-item", reader)
          }
        }
        -1 -> {
          // selectName leaves an unmatched name unread, so skipName must run before skipValue.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (recipeItems == null) {
      throw Util.missingProperty("recipeItems",
          "recipe-item", reader)
    }
    return UL(
        recipeItems = recipeItems)
  }

  override fun toJson(writer: JsonWriter, value: UL?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recipe-item")
    listOfThemeRecipeItemAdapter.toJson(writer, value.recipeItems)
    writer.endObject()
  }
}

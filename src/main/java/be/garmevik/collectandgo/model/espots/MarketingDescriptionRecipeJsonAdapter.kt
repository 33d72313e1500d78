/*
 * Converts MarketingDescriptionRecipe to and from a JSON object with one "marketingText" key.
 * fromJson reads the keys one by one, skips unknown ones and builds the object only after the
 * closing brace; toJson writes the single key back.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MarketingDescriptionRecipeJsonAdapter(moshi: Moshi) :
    JsonAdapter<MarketingDescriptionRecipe>() {
  /**
   * selectName returns 0 for "marketingText" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("marketingText")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "marketingText")

  /**
   * Capacity 48 fits exactly: 21 chars for "GeneratedJsonAdapter(", 26 for the class name, 1 for
   * ")".
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("MarketingDescriptionRecipe").append(')')
  }

  override fun fromJson(reader: JsonReader): MarketingDescriptionRecipe {
    var marketingText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here; a repeated key overwrites the earlier value.
        0 ->
            marketingText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("marketingText",
                "marketingText", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching the end of the object without the key throws instead of building an object.
    return MarketingDescriptionRecipe(
        marketingText = marketingText ?: throw Util.missingProperty("marketingText", "marketingText",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MarketingDescriptionRecipe?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("marketingText")
    stringAdapter.toJson(writer, value.marketingText)
    writer.endObject()
  }
}

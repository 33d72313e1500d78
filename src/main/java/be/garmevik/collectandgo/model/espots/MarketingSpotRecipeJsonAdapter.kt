/*
 * Converts MarketingSpotRecipe to and from a JSON object with the single known key
 * "baseMarketingSpotActivityData", an array of BaseMarketingSpotRecipe. fromJson collects that
 * array, ignoring other keys, and builds the object after endObject; toJson writes the key and
 * delegates the list to the collection adapter.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MarketingSpotRecipeJsonAdapter(moshi: Moshi) : JsonAdapter<MarketingSpotRecipe>() {
  private val options: JsonReader.Options = JsonReader.Options.of("baseMarketingSpotActivityData")

  /**
   * Element conversion is delegated to whatever adapter Moshi has for BaseMarketingSpotRecipe,
   * found through this parameterized List type.
   */
  private val nullableListOfBaseMarketingSpotRecipeAdapter:
      JsonAdapter<List<BaseMarketingSpotRecipe?>?> =
      moshi.adapter<List<BaseMarketingSpotRecipe?>?>(Types.newParameterizedType(List::class.java,
      BaseMarketingSpotRecipe::class.java), emptySet(), "baseMarketingSpotActivityData")

  /**
   * Capacity 41 = 21 for "GeneratedJsonAdapter(" + 19 for "MarketingSpotRecipe" + 1 for ")".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MarketingSpotRecipe").append(')')
  }

  override fun fromJson(reader: JsonReader): MarketingSpotRecipe {
    var baseMarketingSpotActivityData: List<BaseMarketingSpotRecipe?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null and a missing key both leave the field null; a later duplicate key replaces
        // an earlier value.
        0 -> baseMarketingSpotActivityData =
            nullableListOfBaseMarketingSpotRecipeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MarketingSpotRecipe(
        baseMarketingSpotActivityData = baseMarketingSpotActivityData
    )
  }

  override fun toJson(writer: JsonWriter, value: MarketingSpotRecipe?) {
    // Null input throws; callers that need to write null must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("baseMarketingSpotActivityData")
    nullableListOfBaseMarketingSpotRecipeAdapter.toJson(writer, value.baseMarketingSpotActivityData)
    writer.endObject()
  }
}

/*
 * Converts BaseMarketingSpotRecipe to and from JSON with Moshi using three known keys. fromJson
 * starts each field at null, assigns it when its key appears and builds the object at the end.
 * toJson writes all three names in a fixed order.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BaseMarketingSpotRecipeJsonAdapter(moshi: Moshi) : JsonAdapter<BaseMarketingSpotRecipe>() {
  /**
   * Positions 0, 1 and 2 match the when branches in fromJson, so reordering these names means
   * renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("marketingContentDescription",
      "contentName", "contentId")

  private val nullableListOfMarketingDescriptionRecipeAdapter:
      JsonAdapter<List<MarketingDescriptionRecipe>?> =
      moshi.adapter<List<MarketingDescriptionRecipe>?>(
      Types.newParameterizedType(List::class.java, MarketingDescriptionRecipe::class.java),
          emptySet(), "marketingContentDescription")

  /**
   * One string adapter serves both contentName and contentId.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "contentName")

  /**
   * Capacity 45 is the length of "GeneratedJsonAdapter(BaseMarketingSpotRecipe)": 21 + 23 + 1.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("BaseMarketingSpotRecipe").append(')') }

  override fun fromJson(reader: JsonReader): BaseMarketingSpotRecipe {

    var marketingContentDescription: List<MarketingDescriptionRecipe>? = null
    var contentName: String? = null
    var contentId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may come in any order. Unmatched ones give -1 and are skipped with their values, and
      // a key seen twice keeps its last value.
      when (reader.selectName(options)) {
        0 ->
            marketingContentDescription =
                nullableListOfMarketingDescriptionRecipeAdapter.fromJson(reader)
        1 ->
            contentName = nullableStringAdapter.fromJson(reader)
        2 ->
            contentId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key missing from the input leaves its property null, so an empty object {} gives all
    // three properties null.
    return BaseMarketingSpotRecipe(
        marketingContentDescription = marketingContentDescription,
        contentName = contentName,
        contentId = contentId
        )
  }

  override fun toJson(writer: JsonWriter, value: BaseMarketingSpotRecipe?) {
    // A null value throws instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("marketingContentDescription")
    nullableListOfMarketingDescriptionRecipeAdapter.toJson(writer,
        value.marketingContentDescription)
    writer.name("contentName")
    nullableStringAdapter.toJson(writer, value.contentName)
    writer.name("contentId")
    nullableStringAdapter.toJson(writer, value.contentId)
    writer.endObject()
  }
}

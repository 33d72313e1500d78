/*
 * Reads and writes BaseMarketingSpot with Moshi by matching its single JSON key. fromJson keeps
 * the list for that key and skips every other key. toJson always writes that key.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BaseMarketingSpotJsonAdapter(moshi: Moshi) : JsonAdapter<BaseMarketingSpot>() {
  /**
   * selectName returns 0 for marketingContentDescription and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("marketingContentDescription")
  private val nullableListOfMarketingDescriptionAdapter:
      JsonAdapter<List<MarketingDescription>?> = moshi.adapter<List<MarketingDescription>?>(
      Types.newParameterizedType(List::class.java, MarketingDescription::class.java), emptySet(),
      "marketingContentDescription")

  /**
   * Capacity 39 is exactly the length of "GeneratedJsonAdapter(BaseMarketingSpot)": 21 + 17 + 1.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BaseMarketingSpot").append(')') }

  override fun fromJson(reader: JsonReader): BaseMarketingSpot {

    var marketingContentDescription: List<MarketingDescription>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins. If the key is
      // absent, the field stays null.
      when (reader.selectName(options)) {
        0 ->
            marketingContentDescription = nullableListOfMarketingDescriptionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BaseMarketingSpot(
        marketingContentDescription = marketingContentDescription
        )
  }

  /**
   * Rejects a null BaseMarketingSpot outright. Only an adapter wrapped with nullSafe() can write
   * null.
   */
  override fun toJson(writer: JsonWriter, value: BaseMarketingSpot?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("marketingContentDescription")
    nullableListOfMarketingDescriptionAdapter.toJson(writer, value.marketingContentDescription)
    writer.endObject()
  }
}

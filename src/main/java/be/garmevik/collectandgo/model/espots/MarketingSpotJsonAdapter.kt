/*
 * Converts MarketingSpot to and from a JSON object whose only known key,
 * "baseMarketingSpotActivityData", holds an array of BaseMarketingSpot. The field is nullable, so
 * fromJson does not throw when the key is absent; it returns an object with a null list.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MarketingSpotJsonAdapter(moshi: Moshi) : JsonAdapter<MarketingSpot>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("baseMarketingSpotActivityData")

  /**
   * newParameterizedType builds List<BaseMarketingSpot> so Moshi supplies a collection adapter
   * that decodes each element with the BaseMarketingSpot adapter.
   */
  private val nullableListOfBaseMarketingSpotAdapter:
      JsonAdapter<List<BaseMarketingSpot?>?> =
      moshi.adapter<List<BaseMarketingSpot?>?>(Types.newParameterizedType(List::class.java,
          BaseMarketingSpot::class.java), emptySet(), "baseMarketingSpotActivityData")

  /**
   * Capacity 35 = 21 for the prefix + 13 for "MarketingSpot" + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("MarketingSpot").append(')')
  }

  override fun fromJson(reader: JsonReader): MarketingSpot {
    var baseMarketingSpotActivityData: List<BaseMarketingSpot?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> baseMarketingSpotActivityData =
            nullableListOfBaseMarketingSpotAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName consumes the unmatched key, skipValue its value,
          // however deeply nested.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MarketingSpot(
        baseMarketingSpotActivityData = baseMarketingSpotActivityData
      )
  }

  override fun toJson(writer: JsonWriter, value: MarketingSpot?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The key is written even when the list is null; the null is passed on to the list adapter.
    writer.name("baseMarketingSpotActivityData")
    nullableListOfBaseMarketingSpotAdapter.toJson(writer, value.baseMarketingSpotActivityData)
    writer.endObject()
  }
}

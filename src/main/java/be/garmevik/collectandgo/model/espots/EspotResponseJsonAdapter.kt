/*
 * Converts between JSON objects and EspotResponse with Moshi. fromJson consumes one object, keeps
 * the MarketingSpotData value decoded as a list of MarketingSpot, and skips other names with their
 * values. toJson writes that single key. If the key repeats, the last value read wins; if it is
 * absent, the list is null.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class EspotResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EspotResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("MarketingSpotData")
    /**
     * The element type is kept through newParameterizedType, so each array entry is decoded by
     * Moshi's MarketingSpot adapter.
     */
    private val nullableListOfMarketingSpotAdapter: JsonAdapter<List<MarketingSpot>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MarketingSpot::class.java),
            emptySet(), "MarketingSpotData")

    override fun toString(): String {
        // 35 is the exact length of the result: 21 prefix characters, 13 for EspotResponse and the
        // closing parenthesis.
        val sb = StringBuilder(35)
        sb.append("GeneratedJsonAdapter(").append("EspotResponse").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): EspotResponse {
        var MarketingSpotData: List<MarketingSpot>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> MarketingSpotData = nullableListOfMarketingSpotAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EspotResponse(
                MarketingSpotData = MarketingSpotData
        )
    }

    override fun toJson(writer: JsonWriter, value: EspotResponse?) {
        // Null input throws rather than producing JSON null; callers needing null output wrap the
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("MarketingSpotData")
        nullableListOfMarketingSpotAdapter.toJson(writer, value.MarketingSpotData)
        writer.endObject()
    }
}

/*
 * Converts between JSON objects and EspotResponsString with Moshi, mapping the capitalized key
 * MarketingSpotData to the marketingSpotData property. Reading decodes that key's array through a
 * list adapter obtained from Moshi and skips any other name together with its value. Writing emits
 * only that one key. An absent key gives a null list, and a repeated key keeps the last value.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class EspotResponsStringJsonAdapter(moshi: Moshi) : JsonAdapter<EspotResponsString>() {
    private val options: JsonReader.Options = JsonReader.Options.of("MarketingSpotData")

    /**
     * newParameterizedType keeps the element type, so Moshi decodes each array entry with its
     * MarketingSpotRecipe adapter.
     */
    private val nullableListOfMarketingSpotRecipeAdapter: JsonAdapter<List<MarketingSpotRecipe>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MarketingSpotRecipe::class.java),
            emptySet(), "marketingSpotData")

    override fun toString(): String {
        // 40 is the exact length of the result: 21 prefix characters, 18 for the class name and
        // the closing parenthesis.
        val sb = StringBuilder(40)
        sb.append("GeneratedJsonAdapter(").append("EspotResponsString").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): EspotResponsString {
        var marketingSpotData: List<MarketingSpotRecipe>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> marketingSpotData = nullableListOfMarketingSpotRecipeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EspotResponsString(
                marketingSpotData = marketingSpotData
        )
    }

    override fun toJson(writer: JsonWriter, value: EspotResponsString?) {
        // Null input throws instead of writing JSON null; wrap the adapter with nullSafe() to
        // allow it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("MarketingSpotData")
        nullableListOfMarketingSpotRecipeAdapter.toJson(writer, value.marketingSpotData)
        writer.endObject()
    }
}

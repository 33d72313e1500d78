/*
 * Converts RegionValidationResponse to and from a JSON object with Moshi's streaming reader and
 * writer. Reading walks each name in the object. It passes the value of "regionData" to a list
 * adapter that Moshi builds for RegionValidationItem elements, and skips every other name together
 * with its value. Writing emits only "regionData". An absent "regionData" leaves the response's
 * regionData null instead of failing.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RegionValidationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RegionValidationResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "regionData",
    )
    private val regionDataAdapter: JsonAdapter<List<RegionValidationItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RegionValidationItem::class.java), emptySet(), "regionData")

    override fun fromJson(reader: JsonReader): RegionValidationResponse {
        var regionData: List<RegionValidationItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching entry in options, so 0 means
            // "regionData" and -1 means any name not listed there.
            when (reader.selectName(options)) {
                0 -> regionData = regionDataAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RegionValidationResponse(
            regionData = regionData,
        )
    }

    override fun toJson(writer: JsonWriter, value: RegionValidationResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("regionData")
        regionDataAdapter.toJson(writer, value.regionData)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("RegionValidationResponse").append(')')
    }
}

/*
 * Converts between JSON objects and EspotResourceIdString with Moshi. fromJson walks the object's
 * names, stores the value of resourceId through a nullable String adapter, and skips every other
 * name together with its value. toJson writes the single resourceId field. A missing key, an
 * explicit null and an empty object all give resourceId = null.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EspotResourceIdStringJsonAdapter(moshi: Moshi):JsonAdapter<EspotResourceIdString>() {
    private val options: JsonReader.Options = JsonReader.Options.of("resourceId")

    private val nullableStringAdapter: JsonAdapter<String?> = 
            moshi.adapter(String::class.java, emptySet(), "resourceId")

    override fun toString(): String {
        // 43 is the exact length of the result: 21 prefix characters, 21 for the class name and
        // the closing parenthesis.
        val sb = StringBuilder(43)
        sb.append("GeneratedJsonAdapter(").append("EspotResourceIdString").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): EspotResourceIdString {
        var resourceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> resourceId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EspotResourceIdString(
                resourceId = resourceId
        )
    }

    override fun toJson(writer: JsonWriter, value: EspotResourceIdString?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resourceId")
        nullableStringAdapter.toJson(writer, value.resourceId)
        writer.endObject()
    }
}

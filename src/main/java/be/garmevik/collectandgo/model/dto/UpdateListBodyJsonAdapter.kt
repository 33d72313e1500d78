/*
 * Reads and writes UpdateListBody as a JSON object with one identifier string, through a string
 * adapter taken from the Moshi instance. fromJson walks every key, keeps the identifier, and skips
 * any other key along with its value. It throws if identifier is null or never appears, and toJson
 * throws on a null body.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateListBodyJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateListBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("identifier")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        setOf(),
        "identifier"
    )
    override fun toString(): String = ("GeneratedJsonAdapter(" + "UpdateListBody" + ")")
    override fun fromJson(reader: JsonReader): UpdateListBody {
        var result0: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated identifier key overwrites the earlier value.
                0 -> result0 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("identifier", "identifier", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdateListBody(
                
                    identifier = result0
                    ?: throw Util.missingProperty("identifier", "identifier", reader)
                
                )
    }
    override fun toJson(writer: JsonWriter, value: UpdateListBody?): Unit {
        if (value== null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        writer.endObject()
    }
}

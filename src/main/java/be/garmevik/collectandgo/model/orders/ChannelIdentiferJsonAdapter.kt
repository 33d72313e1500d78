/*
 * Converts ChannelIdentifer to and from JSON with Moshi. fromJson collects the two string keys in
 * any order and skips unknown keys. Once the object ends it builds the result, failing on a null
 * value or a missing key. toJson always writes channelName and then uniqueID, and one string
 * adapter serves both fields.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChannelIdentiferJsonAdapter(moshi: Moshi) : JsonAdapter<ChannelIdentifer>() {
    /**
     * The indices are 0 for channelName and 1 for uniqueID, which must match the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("channelName",
            "uniqueID")

    /**
     * One adapter is reused for both fields, because each is a non-null string.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "channelName")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ChannelIdentifer").append(')') }

    override fun fromJson(reader: JsonReader): ChannelIdentifer {
        var channelName: String? = null
        var uniqueID: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> channelName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("channelName", "channelName", reader)
                // An explicit null for either key throws right away instead of reaching the
                // missing-key check.
                1 -> uniqueID = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("uniqueID", "uniqueID", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"channelName":"web","x":1} skips x, then throws missingProperty for uniqueID
        // here.
        return ChannelIdentifer(
                channelName = channelName ?: throw Util.missingProperty("channelName",
                "channelName", reader),
                uniqueID = uniqueID ?: throw Util.missingProperty("uniqueID", "uniqueID", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ChannelIdentifer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channelName")
        stringAdapter.toJson(writer, value.channelName)
        writer.name("uniqueID")
        stringAdapter.toJson(writer, value.uniqueID)
        writer.endObject()
    }
}

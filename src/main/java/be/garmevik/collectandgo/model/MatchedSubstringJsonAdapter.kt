/*
 * Reads and writes MatchedSubstring as a JSON object with the integer keys length and offset.
 * fromJson collects both fields in nullable locals while it scans names. It builds the object only
 * after the closing brace, so a missing key is reported once the whole object has been read.
 */
package be.garmevik.collectandgo.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MatchedSubstringJsonAdapter(moshi: Moshi) : JsonAdapter<MatchedSubstring>() {
    /**
     * Name positions here are the indexes that selectName returns: 0 for length and 1 for offset.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("length", "offset")

    /**
     * One Int adapter reads and writes both fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "length")

    override fun toString(): String {
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("MatchedSubstring").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): MatchedSubstring {
        var length: Int? = null
        var offset: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"offset":3,"x":1,"length":5} skips x and yields length 5 and offset 3.
            // A repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null is an error here, not a missing value.
                0 -> length = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("length", "length", reader)
                1 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset", reader)
            }
        }
        reader.endObject()
        return MatchedSubstring(
                    length?: throw Util.missingProperty("length", "length", reader),
                    offset?: throw Util.missingProperty("offset", "offset", reader))
    }

    override fun toJson(writer: JsonWriter, value: MatchedSubstring?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("length")
        intAdapter.toJson(writer, value.length)

        writer.name("offset")
        intAdapter.toJson(writer, value.offset)

        writer.endObject()
    }
}

/*
 * Moshi adapter for PortTime. It requires both date and time as strings, reads both through one
 * string adapter and skips unknown keys. An explicit null throws unexpectedNull, a missing key
 * throws missingProperty, and toJson writes both fields.
 */
package be.garmevik.collectandgo.model.handoverwindows

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PortTimeJsonAdapter(moshi: Moshi) : JsonAdapter<PortTime>() {
    private val options: JsonReader.Options = JsonReader.Options.of("date", "time")

    /**
     * A single adapter serves both fields. Its field name only affects Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "date")

    override fun toString(): String = "GeneratedJsonAdapter(PortTime)"

    override fun fromJson(reader: JsonReader): PortTime {
        var date: String? = null
        var time: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the last value wins.
                0 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                1 -> time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"date":"d"} alone throws missingProperty for time, even though date was read.
        return PortTime(
            date = date ?: throw Util.missingProperty("date", "date", reader),
            time = time ?: throw Util.missingProperty("time", "time", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PortTime?) {
        // A null value is refused. A nullSafe() wrapper writes it as JSON null instead.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("time")
        stringAdapter.toJson(writer, value.time)
        writer.endObject()
    }
}

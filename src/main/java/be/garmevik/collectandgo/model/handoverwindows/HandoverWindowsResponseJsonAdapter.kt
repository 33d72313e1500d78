/*
 * Moshi adapter for HandoverWindowsResponse, which reads only handoverWindowDates and skips any
 * other key. A missing key falls back to the data class default, an empty list, while an explicit
 * null throws. toJson always writes the list under the same key.
 */
package be.garmevik.collectandgo.model.handoverwindows

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class HandoverWindowsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<HandoverWindowsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("handoverWindowDates")

    /**
     * The element adapter for HandoverWindowDate is resolved from the same Moshi instance.
     */
    private val listOfHandoverWindowDateAdapter: JsonAdapter<List<HandoverWindowDate>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, HandoverWindowDate::class.java), emptySet(), "handoverWindowDates")

    override fun toString(): String = "GeneratedJsonAdapter(HandoverWindowsResponse)"

    override fun fromJson(reader: JsonReader): HandoverWindowsResponse {
        var handoverWindowDates: List<HandoverWindowDate>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once. It is not treated like a missing key.
                0 -> handoverWindowDates = listOfHandoverWindowDateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("handoverWindowDates", "handoverWindowDates", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {} and {"handoverWindowDates":[]} both give an empty list, so callers such as
        // firstOrNull never see null.
        return handoverWindowDates?.let { HandoverWindowsResponse(it) } ?: HandoverWindowsResponse()
    }

    override fun toJson(writer: JsonWriter, value: HandoverWindowsResponse?) {
        // A null response is refused. A nullSafe() wrapper writes it as JSON null instead.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("handoverWindowDates")
        listOfHandoverWindowDateAdapter.toJson(writer, value.handoverWindowDates)
        writer.endObject()
    }
}

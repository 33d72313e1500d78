/*
 * Converts between a JSON object and HandoverWindowDate, accepting the four known keys in any
 * order and writing them back in one fixed order. Nested values are handled by delegate adapters
 * taken once from the supplied Moshi instance, and both id strings share a single string adapter.
 * When reading, every field must be present and non-null. Otherwise Moshi's Util builds the
 * exception, naming the field and the reader path.
 */
package be.garmevik.collectandgo.model.handoverwindows

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HandoverWindowDateJsonAdapter(moshi: Moshi) : JsonAdapter<HandoverWindowDate>() {
    /**
     * Each name's position in this list is the number selectName returns in fromJson, so
     * reordering the names means renumbering the when branches to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("handoverDate", "handoverPointId", "handoverServiceId",
                "handoverWindows")

    private val handoverDateAdapter: JsonAdapter<HandoverDate> =
            moshi.adapter(HandoverDate::class.java, emptySet(), "handoverDate")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "handoverPointId")

    /**
     * The list type is built as a parameterized ArrayList of HandoverWindow so that the adapter
     * yields the ArrayList type stored in handoverWindows.
     */
    private val arrayListOfHandoverWindowAdapter: JsonAdapter<ArrayList<HandoverWindow>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, HandoverWindow::class.java),
                    emptySet(), "handoverWindows")

    /**
     * The capacity of 40 is the exact length of the result: 21 characters for the prefix and
     * parenthesis, 18 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("HandoverWindowDate").append(')')
    }

    /**
     * Each local starts as null, so after the loop null means the key never appeared. An explicit
     * JSON null is rejected inside the loop with unexpectedNull, while an absent key is rejected
     * after the loop with missingProperty. If a key appears twice, the last value wins.
     */
    override fun fromJson(reader: JsonReader): HandoverWindowDate {
        var handoverDate: HandoverDate? = null
        var handoverPointId: String? = null
        var handoverServiceId: String? = null
        var handoverWindows: ArrayList<HandoverWindow>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    // The name must be skipped before its value so the reader stays aligned on the
                    // next name/value pair.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    handoverDate = handoverDateAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("handoverDate",
                            "handoverDate", reader)
                }
                1 -> {
                    handoverPointId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("handoverPointId",
                            "handoverPointId", reader)
                }
                2 -> {
                    handoverServiceId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("handoverServiceId",
                            "handoverServiceId", reader)
                }
                3 -> {
                    handoverWindows = arrayListOfHandoverWindowAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("handoverWindows",
                            "handoverWindows", reader)
                }
            }
        }
        reader.endObject()
        // The checks run only after endObject has consumed the whole object. The first absent
        // field in this order is the one reported.
        if (handoverDate == null) {
            throw Util.missingProperty("handoverDate", "handoverDate", reader)
        }
        if (handoverPointId == null) {
            throw Util.missingProperty("handoverPointId", "handoverPointId", reader)
        }
        if (handoverServiceId == null) {
            throw Util.missingProperty("handoverServiceId", "handoverServiceId", reader)
        }
        if (handoverWindows == null) {
            throw Util.missingProperty("handoverWindows", "handoverWindows", reader)
        }
        return HandoverWindowDate(
                handoverDate = handoverDate,
                handoverPointId = handoverPointId,
                handoverServiceId = handoverServiceId,
                handoverWindows = handoverWindows
        )
    }

    /**
     * This adapter never writes null itself, so callers must wrap it with nullSafe to allow a null
     * value.
     */
    override fun toJson(writer: JsonWriter, value: HandoverWindowDate?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four keys are always written, and in the same order as the options list.
        writer.beginObject()
        writer.name("handoverDate")
        handoverDateAdapter.toJson(writer, value.handoverDate)
        writer.name("handoverPointId")
        stringAdapter.toJson(writer, value.handoverPointId)
        writer.name("handoverServiceId")
        stringAdapter.toJson(writer, value.handoverServiceId)
        writer.name("handoverWindows")
        arrayListOfHandoverWindowAdapter.toJson(writer, value.handoverWindows)
        writer.endObject()
    }
}

/*
 * Reads and writes HistoryItem as a JSON object with two required string fields through one shared
 * Moshi String adapter. Fields may arrive in any order, and unknown names are skipped with their
 * values. Neither field has a default, so the constructor is called directly with no mask or
 * reflection.
 */
package be.garmevik.collectandgo.model.pickuppoints

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HistoryItemJsonAdapter(
        moshi: Moshi
) : JsonAdapter<HistoryItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("branchId", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "branchId")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("HistoryItem").append(')')
    }

    override fun fromJson(reader: JsonReader): HistoryItem {
        var branchId: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null fails immediately with unexpectedNull rather than
                // being treated as missing.
                0 -> branchId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("branchId",
                        "branchId", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local variable null, which fails here with
        // missingProperty naming that field.
        return HistoryItem(
                branchId = branchId ?: throw Util.missingProperty("branchId", "branchId", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    /**
     * Writes branchId and then name; a null value throws instead of producing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: HistoryItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("branchId")
        stringAdapter.toJson(writer, value.branchId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}

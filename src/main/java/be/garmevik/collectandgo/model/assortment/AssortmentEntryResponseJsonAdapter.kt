/*
 * Converts the top-level response object, which holds only the catalogGroupView list, between JSON
 * and AssortmentEntryResponse. Any other key is skipped. Each list element is handed to the
 * AssortmentEntry adapter that Moshi supplies.
 */
package be.garmevik.collectandgo.model.assortment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AssortmentEntryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AssortmentEntryResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("catalogGroupView")

    private val listOfAssortmentEntryAdapter: JsonAdapter<List<AssortmentEntry>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AssortmentEntry::class.java),
            emptySet(), "entries")

    /**
     * The capacity of 45 is 21 for the prefix, 23 for the class name and 1 for the closing
     * bracket.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("AssortmentEntryResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AssortmentEntryResponse {
        var entries: List<AssortmentEntry>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The list is required: an explicit null throws here, and a missing key throws
                // when the object is built.
                0 -> entries = listOfAssortmentEntryAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("entries", "catalogGroupView", reader)
            }
        }
        reader.endObject()
        return AssortmentEntryResponse(
            entries = entries ?: throw Util.missingProperty("entries", "catalogGroupView",
                reader)
        )
    }

    /**
     * The list is always written under catalogGroupView, even when it is empty.
     */
    override fun toJson(writer: JsonWriter, value: AssortmentEntryResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("catalogGroupView")
        listOfAssortmentEntryAdapter.toJson(writer, value.entries)
        writer.endObject()
    }
}

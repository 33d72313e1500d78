/*
 * Reads and writes UpdateContactResponse as a JSON object whose only known name is "addressId",
 * using Moshi's streaming reader and writer. It never throws for absence: an omitted "addressId"
 * and a null one both give a response with a null addressId. Unknown names are skipped with their
 * values.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdateContactResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UpdateContactResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "addressId",
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "addressId")

    override fun fromJson(reader: JsonReader): UpdateContactResponse {
        var addressId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Because this is a plain assignment, a repeated "addressId" keeps the last value
                // read.
                0 -> addressId = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdateContactResponse(
            addressId = addressId,
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdateContactResponse?) {
        // The adapter itself rejects a null response; the message points to nullSafe() for callers
        // that need to write one.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("addressId")
        stringAdapter.toJson(writer, value.addressId)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("UpdateContactResponse").append(')')
    }
}

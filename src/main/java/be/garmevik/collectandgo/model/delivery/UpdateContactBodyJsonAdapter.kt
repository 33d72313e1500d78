/*
 * Reads and writes UpdateContactBody as a JSON object with one required "primary" string, using
 * Moshi's streaming reader and writer and the String adapter from the given Moshi. Other names are
 * skipped together with their values. A read can fail in two ways. A "primary" given as null
 * throws an unexpected-null error at that name. An object with no "primary" throws a
 * missing-property error, but only after endObject.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateContactBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UpdateContactBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "primary",
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "primary")

    override fun fromJson(reader: JsonReader): UpdateContactBody {
        var primary: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> primary = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primary", "primary", reader)
                -1 -> {
                    // Skipping the name and then its value leaves the reader at the next name,
                    // whatever shape the unknown value has.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdateContactBody(
            primary = primary ?: throw Util.missingProperty("primary", "primary", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdateContactBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("primary")
        stringAdapter.toJson(writer, value.primary)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("UpdateContactBody").append(')')
    }
}

/*
 * Converts TelephoneType objects to and from JSON with Moshi, using the id and description keys.
 * fromJson collects each field into a nullable local through an adapter from the Moshi instance
 * and ignores unknown keys. It builds the object only once both fields have been seen. toJson
 * writes id and then description.
 */
package be.garmevik.collectandgo.model.pickuppoints.details

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [TelephoneType].
 */
class TelephoneTypeJsonAdapter(moshi: Moshi) : JsonAdapter<TelephoneType>() {

    /**
     * selectName maps id to 0 and description to 1, and gives -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "description")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "description")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("TelephoneType").append(')')
    }

    override fun fromJson(reader: JsonReader): TelephoneType {
        var idReference: Int? = null
        var descriptionReference: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If a key appears twice, the later value replaces the earlier one.
                    idReference = intAdapter.fromJson(reader)
                    if (idReference == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    descriptionReference = stringAdapter.fromJson(reader)
                    if (descriptionReference == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value too leaves the reader at the next key, so extra JSON
                    // fields are tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"description":"x"} reaches the end without an id and fails here with a
        // missing-property error.
        if (idReference == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (descriptionReference == null) {
            throw Util.missingProperty("description", "description", reader)
        }
        return TelephoneType(
            id = idReference,
            description = descriptionReference
        )
    }

    override fun toJson(writer: JsonWriter, value: TelephoneType?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }
}

/*
 * Converts Telephone objects to and from JSON with Moshi, using the telephoneType and number keys.
 * Reading hands each field to an adapter taken from the Moshi instance and keeps the values in
 * nullable locals. The object is built only after the whole JSON object has been consumed. Writing
 * emits both keys in a fixed order.
 */
package be.garmevik.collectandgo.model.pickuppoints.details

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [Telephone].
 */
class TelephoneJsonAdapter(moshi: Moshi) : JsonAdapter<Telephone>() {

    /**
     * Indexes returned by selectName: 0 is telephoneType, 1 is number, and any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("telephoneType", "number")

    private val telephoneTypeAdapter: JsonAdapter<TelephoneType> =
        moshi.adapter(TelephoneType::class.java, emptySet(), "telephoneType")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "number")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Telephone").append(')')
    }

    override fun fromJson(reader: JsonReader): Telephone {
        var telephoneTypeReference: TelephoneType? = null
        var numberReference: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    telephoneTypeReference = telephoneTypeAdapter.fromJson(reader)
                    if (telephoneTypeReference == null) {
                        // A key that is present with a JSON null value is rejected here. This is
                        // reported separately from a key that is absent.
                        throw Util.unexpectedNull("telephoneType", "telephoneType", reader)
                    }
                }
                1 -> {
                    numberReference = stringAdapter.fromJson(reader)
                    if (numberReference == null) {
                        throw Util.unexpectedNull("number", "number", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well leaves the reader at the next key, so extra JSON
                    // fields are tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked after endObject so that a key absent from the input fails with a
        // missing-property error. For example, {"number":"1"} fails here on telephoneType.
        if (telephoneTypeReference == null) {
            throw Util.missingProperty("telephoneType", "telephoneType", reader)
        }
        if (numberReference == null) {
            throw Util.missingProperty("number", "number", reader)
        }
        return Telephone(
            telephoneType = telephoneTypeReference,
            number = numberReference
        )
    }

    override fun toJson(writer: JsonWriter, value: Telephone?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("telephoneType")
        telephoneTypeAdapter.toJson(writer, value.telephoneType)
        writer.name("number")
        stringAdapter.toJson(writer, value.number)
        writer.endObject()
    }
}

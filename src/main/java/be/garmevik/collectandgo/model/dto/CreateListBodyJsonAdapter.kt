/*
 * Converts CreateListBody to and from a JSON object with the two required string keys identifier
 * and shopType, sharing one string adapter for both. Keys may arrive in any order, and unknown
 * keys are skipped.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateListBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateListBody>() {
    /**
     * Position in this list is the index selectName returns for each key.
     */
    private val options = JsonReader.Options.of("identifier", "shopType")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "identifier")
    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("CreateListBody").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): CreateListBody {
        var identifier: String? = null
        var shopType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Either key present with a JSON null throws unexpectedNull; a repeated key keeps
                // its last value.
                0 -> identifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifier", "identifier", reader)
                1 -> shopType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shopType", "shopType", reader)
            }
        }
        reader.endObject()
        // Example: {"identifier":"x"} reaches here with shopType null and throws missingProperty
        // for shopType.
        return CreateListBody(identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader), shopType = shopType ?: throw Util.missingProperty("shopType", "shopType", reader))
    }

    /**
     * A null value throws rather than writing JSON null; both keys are always written in the same
     * order.
     */
    override fun toJson(writer: JsonWriter, value: CreateListBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        writer.name("shopType")
        stringAdapter.toJson(writer, value.shopType)
        writer.endObject()
    }
}

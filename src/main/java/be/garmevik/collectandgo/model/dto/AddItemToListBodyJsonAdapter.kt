/*
 * Reads and writes AddItemToListBody as a JSON object whose one required name, "productIds", holds
 * an array of strings, using Moshi's streaming reader and writer. Other names are skipped with
 * their values. A null "productIds" throws an unexpected-null error while it is read. An absent
 * one throws a missing-property error after endObject, so a parsed body never holds a null list.
 * An empty array is accepted.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AddItemToListBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddItemToListBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "productIds",
    )
    /**
     * Built from the parameterized List<String> type, so Moshi supplies its collection adapter and
     * reads each element as a String.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "productIds")

    override fun fromJson(reader: JsonReader): AddItemToListBody {
        var productIds: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> productIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productIds", "productIds", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AddItemToListBody(
            productIds = productIds ?: throw Util.missingProperty("productIds", "productIds", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: AddItemToListBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productIds")
        listOfStringAdapter.toJson(writer, value.productIds)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AddItemToListBody").append(')')
    }
}

/*
 * Converts OrderItemIdResponse to and from JSON with Moshi. fromJson reads one object, matches
 * each key against options and reads the value through stringAdapter; toJson writes the single
 * field back. A missing or null orderItemId raises an exception instead of building an object.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderItemIdResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderItemIdResponse>() {

    /**
     * Index 0 of selectName maps to orderItemId, and any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orderItemId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "orderItemId"
    )

    override fun toString(): String {
        // A capacity of 41 is the exact label length: 21 for the prefix, 19 for the class name and
        // 1 for the parenthesis.
        return StringBuilder(41).run {
            append("GeneratedJsonAdapter(").append("OrderItemIdResponse").append(')')
            return toString()
        }
    }

    override fun fromJson(reader: JsonReader): OrderItemIdResponse {
        var orderItemId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    orderItemId = stringAdapter.fromJson(reader)
                    if (orderItemId == null) {
                        throw Util.unexpectedNull(
                            "orderItemId",
                            "orderItemId", reader
                        )
                    }
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields never
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderItemIdResponse(
            orderItemId = orderItemId ?: throw Util.missingProperty(
                "orderItemId",
                "orderItemId", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderItemIdResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderItemId")
        stringAdapter.toJson(writer, value.orderItemId)
        writer.endObject()
    }
}

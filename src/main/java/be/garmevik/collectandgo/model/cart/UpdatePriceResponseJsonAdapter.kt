/*
 * Reads and writes UpdatePriceResponse JSON with Moshi. It uses one String delegate for the
 * required orderId and one nullable String delegate shared by the other four fields. fromJson
 * keeps each known key's value in a local and skips unknown keys; orderId is required only once
 * the object ends. toJson writes all five keys in a fixed order.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdatePriceResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UpdatePriceResponse>() {
    /**
     * Indexes here must line up with the when branches in fromJson; for example, index 2 is
     * x_new_price and index 4 is x_instock.
     */
    private val options = JsonReader.Options.of(
        "orderId",
        "orderComment",
        "x_new_price",
        "x_ranged",
        "x_instock"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "orderId"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "orderComment"
    )

    @Suppress("ComplexMethod")
    override fun fromJson(reader: JsonReader): UpdatePriceResponse {
        var orderId: String? = null
        var orderComment: String? = null
        var xNewPrice: String? = null
        var xRanged: String? = null
        var xInstock: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null orderId fails at once with unexpectedNull; an absent orderId
                // fails after the loop with missingProperty.
                0 -> orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "orderId",
                    "orderId",
                    reader
                )
                // For these four fields an absent key and an explicit null are treated alike: both
                // leave the local null.
                1 -> orderComment = nullableStringAdapter.fromJson(reader)
                2 -> xNewPrice = nullableStringAdapter.fromJson(reader)
                3 -> xRanged = nullableStringAdapter.fromJson(reader)
                4 -> xInstock = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the unknown key's whole value, including nested objects or arrays,
                    // so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key repeats, the last value read wins, because each branch simply overwrites its
        // local.
        return UpdatePriceResponse(
            orderId = orderId ?: throw Util.missingProperty(
                "orderId",
                "orderId",
                reader
            ),
            orderComment = orderComment,
            xNewPrice = xNewPrice,
            xRanged = xRanged,
            xInstock = xInstock
        )
    }

    /**
     * A null value throws instead of writing JSON null; callers that need nullable output wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: UpdatePriceResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("orderId")
        stringAdapter.toJson(writer, value.orderId)
        writer.name("orderComment")
        nullableStringAdapter.toJson(writer, value.orderComment)
        writer.name("x_new_price")
        nullableStringAdapter.toJson(writer, value.xNewPrice)
        writer.name("x_ranged")
        nullableStringAdapter.toJson(writer, value.xRanged)
        writer.name("x_instock")
        nullableStringAdapter.toJson(writer, value.xInstock)
        writer.endObject()
    }

    override fun toString(): String =
        buildString { append("GeneratedJsonAdapter(").append("UpdatePriceResponse").append(")") }
}

/*
 * Reads and writes OrderItemBody as a JSON object with three string keys, productId, quantity and
 * xitem_field2, all handled by one String adapter. Unlike ItemAttribute, every key is required
 * here. For that reason fromJson builds the object with the plain constructor after checking each
 * value.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderItemBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderItemBody>() {
    /**
     * The order here sets the selectName results: 0 for productId, 1 for quantity and 2 for
     * xitem_field2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId",
        "quantity",
        "xitem_field2")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "productId")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("OrderItemBody").append(')')
    }

    override fun fromJson(reader: JsonReader): OrderItemBody {
        var productId: String? = null
        var quantity: String? = null
        var xitemField2: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order. Unknown keys are skipped, and a repeated key keeps its
            // last value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for any of the three keys throws at once, naming the key and the
                // reader path.
                0 -> productId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("productId", "productId", reader)
                1 -> quantity = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("quantity", "quantity", reader)
                2 -> xitemField2 = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("xitem_field2", "xitem_field2", reader)
            }
        }
        reader.endObject()
        // Any value still null at this point was absent. The first such value, checked in
        // constructor order, throws a missing-property error.
        return OrderItemBody(
            productId = productId ?: throw Util.missingProperty("productId", "productId",
                    reader),
            quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            xitem_field2 = xitemField2 ?: throw Util.missingProperty("xitem_field2", "xitem_field2",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderItemBody?) {
        // To write a null, this adapter must be wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.name("quantity")
        stringAdapter.toJson(writer, value.quantity)
        writer.name("xitem_field2")
        stringAdapter.toJson(writer, value.xitem_field2)
        writer.endObject()
    }
}

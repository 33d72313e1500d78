/*
 * Converts ProductNotInRange to and from a JSON object with Moshi. fromJson reads keys in any
 * order into nullable locals and matches them through the options table. It builds the object
 * after leaving the JSON object, rejecting any required string that is missing. toJson writes the
 * eight keys back in a fixed order. The constructor fetches the string and Boolean adapters once,
 * and every call reuses them.
 */
package be.garmevik.collectandgo.model.validation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductNotInRangeJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ProductNotInRange>() {
    /**
     * Positions here are the indexes selectName returns, so they must stay in step with the
     * branches in fromJson; moving a name would route its value into another field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("unit", "quantity", "productId",
            "price", "orderItemId", "isLiveStock", "totalProductPrice", "productName")

    /**
     * One adapter instance serves all seven string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
             "unit")

    /**
     * The boxed Boolean type lets a JSON null or an absent key leave the value null instead of
     * failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isLiveStock")

    /**
     * Capacity 39 is the exact length: 21 characters of prefix, 17 of the model name and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("ProductNotInRange").append(')') }

    override fun fromJson(reader: JsonReader): ProductNotInRange {
        var unit: String? = null
        var quantity: String? = null
        var productId: String? = null
        var price: String? = null
        var orderItemId: String? = null
        var isLiveStock: Boolean? = null
        var totalProductPrice: String? = null
        var productName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null on a required string throws at once, while a key that never appears is
            // caught only after the loop; a repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> unit = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("unit", "unit", reader)
                1 -> quantity = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("quantity", "quantity", reader)
                2 -> productId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("productId", "productId", reader)
                3 -> price = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("price", "price", reader)
                4 -> orderItemId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("orderItemId", "orderItemId", reader)
                5 -> isLiveStock = nullableBooleanAdapter.fromJson(reader)
                6 -> totalProductPrice = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("totalProductPrice", "totalProductPrice", reader)
                7 -> productName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("productName", "productName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with every key but productName gets through the loop and then fails
        // here with a missing-property error; isLiveStock alone may be absent.
        return ProductNotInRange(
            unit = unit ?: throw Util.missingProperty("unit", "unit", reader),
            quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            orderItemId = orderItemId ?: throw Util.missingProperty("orderItemId", "orderItemId",
                    reader),
            isLiveStock = isLiveStock,
            totalProductPrice = totalProductPrice ?: throw Util.missingProperty("totalProductPrice",
                    "totalProductPrice", reader),
            productName = productName ?: throw Util.missingProperty("productName", "productName",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ProductNotInRange?) {
        if (value == null) {
            // Callers that may hold null must use the adapter's nullSafe() wrapper, which handles
            // null before this method is reached.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("unit")
        stringAdapter.toJson(writer, value.unit)
        writer.name("quantity")
        stringAdapter.toJson(writer, value.quantity)
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.name("price")
        stringAdapter.toJson(writer, value.price)
        writer.name("orderItemId")
        stringAdapter.toJson(writer, value.orderItemId)
        writer.name("isLiveStock")
        nullableBooleanAdapter.toJson(writer, value.isLiveStock)
        writer.name("totalProductPrice")
        stringAdapter.toJson(writer, value.totalProductPrice)
        writer.name("productName")
        stringAdapter.toJson(writer, value.productName)
        writer.endObject()
    }
}

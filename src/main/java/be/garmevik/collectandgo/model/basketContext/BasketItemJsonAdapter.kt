/*
 * Converts a BasketItem to and from a JSON object with eleven required keys, using Moshi. The
 * constructor looks up one shared Moshi adapter per value type. fromJson walks the object, matches
 * each name against a fixed option table and reads the value with the matching adapter, then
 * builds the item only once every key has been seen. toJson writes the same eleven keys back in a
 * fixed order, so its output, read again by fromJson, rebuilds an equal item.
 */
package be.garmevik.collectandgo.model.basketContext

import be.garmevik.collectandgo.model.cart.QuantityUnit
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BasketItemJsonAdapter(moshi: Moshi) : JsonAdapter<BasketItem>() {
    /**
     * The position of each name here is the index that selectName returns and that the when
     * branches in fromJson switch on, so inserting or reordering names shifts every case; toJson
     * writes the same spellings.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "unitType", "quantity", "catalogId",
        "productId", "reserved", "orderItemId",
        "totalProduct", "step", "comment", "partNumber",
        "isCommentSaved"
    )

    /**
     * One adapter per value type is shared by all properties of that type: stringAdapter serves
     * five keys (catalogId, productId, orderItemId, comment, partNumber), floatAdapter three,
     * booleanAdapter two, and this one only unitType.
     */
    private val quantityUnitAdapter: JsonAdapter<QuantityUnit> =
        moshi.adapter(QuantityUnit::class.java, emptySet(), "unitType")
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "quantity")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "catalogId")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "reserved")

    /**
     * The builder capacity is the exact length of the result: "GeneratedJsonAdapter(" is 21
     * characters, "BasketItem" is 10 and ")" is 1, giving 32.
     */
    override fun toString(): String {
        return StringBuilder(32).apply { append("GeneratedJsonAdapter(").append("BasketItem")
            .append(')') }.toString()
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): BasketItem {
        // Every property starts as null, meaning not yet seen; a key that appears twice keeps its
        // last value.
        var unitType: QuantityUnit? = null
        var quantity: Float? = null
        var catalogId: String? = null
        var productId: String? = null
        var reserved: Boolean? = null
        var orderItemId: String? = null
        var totalProduct: Float? = null
        var step: Float? = null
        var comment: String? = null
        var partNumber: String? = null
        var isCommentSaved: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name outside the table without consuming it, so the name
            // and then its whole value, nested objects or arrays included, must be skipped to keep
            // the reader on the next name.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A key that is present but set to JSON null fails here at once, naming the
                // property and its JSON key, instead of being treated as missing.
                0 -> unitType = quantityUnitAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "unitType",
                    "unitType",
                    reader
                )

                1 -> quantity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "quantity",
                    "quantity",
                    reader
                )

                2 -> catalogId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "catalogId",
                    "catalogId",
                    reader
                )

                3 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "productId",
                    "productId",
                    reader
                )

                4 -> reserved = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "reserved",
                    "reserved",
                    reader
                )

                5 -> orderItemId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "orderItemId",
                    "orderItemId",
                    reader
                )

                6 -> totalProduct = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "totalProduct",
                    "totalProduct",
                    reader
                )

                7 -> step = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "step",
                    "step",
                    reader
                )

                8 -> comment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "comment",
                    "comment",
                    reader
                )

                9 -> partNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "partNumber",
                    "partNumber",
                    reader
                )

                10 -> isCommentSaved = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isCommentSaved",
                    "isCommentSaved",
                    reader
                )
            }
        }
        reader.endObject()
        // Each key absent from the object stops the read here, checked in this order, so with both
        // step and comment missing the error names step; after these statements the compiler
        // treats every local as non-null for the constructor call.
        unitType ?: throw Util.missingProperty("unitType", "unitType", reader)
        quantity ?: throw Util.missingProperty("quantity", "quantity", reader)
        catalogId ?: throw Util.missingProperty("catalogId", "catalogId", reader)
        productId ?: throw Util.missingProperty("productId", "productId", reader)
        reserved ?: throw Util.missingProperty("reserved", "reserved", reader)
        orderItemId ?: throw Util.missingProperty("orderItemId", "orderItemId", reader)
        totalProduct ?: throw Util.missingProperty("totalProduct", "totalProduct", reader)
        step ?: throw Util.missingProperty("step", "step", reader)
        comment ?: throw Util.missingProperty("comment", "comment", reader)
        partNumber ?: throw Util.missingProperty("partNumber", "partNumber", reader)
        isCommentSaved ?: throw Util.missingProperty("isCommentSaved", "isCommentSaved", reader)
        return BasketItem(
            unitType = unitType,
            quantity = quantity,
            catalogId = catalogId,
            productId = productId,
            reserved = reserved,
            orderItemId = orderItemId,
            totalProduct = totalProduct,
            step = step,
            comment = comment,
            partNumber = partNumber,
            isCommentSaved = isCommentSaved
        )
    }

    /**
     * Every property is written and none is omitted, with keys in the option table's order; a null
     * item stops before beginObject, so no partial object is emitted.
     */
    override fun toJson(writer: JsonWriter, value: BasketItem?) {
        value ?: throw NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("unitType")
        quantityUnitAdapter.toJson(writer, value.unitType)
        writer.name("quantity")
        floatAdapter.toJson(writer, value.quantity)
        writer.name("catalogId")
        stringAdapter.toJson(writer, value.catalogId)
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.name("reserved")
        booleanAdapter.toJson(writer, value.reserved)
        writer.name("orderItemId")
        stringAdapter.toJson(writer, value.orderItemId)
        writer.name("totalProduct")
        floatAdapter.toJson(writer, value.totalProduct)
        writer.name("step")
        floatAdapter.toJson(writer, value.step)
        writer.name("comment")
        stringAdapter.toJson(writer, value.comment)
        writer.name("partNumber")
        stringAdapter.toJson(writer, value.partNumber)
        writer.name("isCommentSaved")
        booleanAdapter.toJson(writer, value.isCommentSaved)
        writer.endObject()
    }
}

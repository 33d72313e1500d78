/*
 * Reads and writes UpdateOrdersBody JSON with Moshi, using one delegate adapter per field type.
 * fromJson walks the object's keys once, keeps each value in a local, then checks the required
 * fields and builds the body. toJson writes the four keys in a fixed order. The delegates are
 * looked up from the given Moshi when this adapter is constructed, so a type Moshi cannot handle
 * fails then rather than at parse time.
 */
package be.garmevik.collectandgo.model.cart

import be.garmevik.collectandgo.session
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [UpdateOrdersBody].
 *
 * When [UpdateOrdersBody.catalogId] is absent from the JSON, the session's catalogId is used.
 */
class UpdateOrdersBodyJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateOrdersBody>() {
    /**
     * Key order matters: selectName returns the index in this list, and the when branches in
     * fromJson rely on 0 = catalogId through 3 = orderId.
     */
    private val options = JsonReader.Options.of(
        "catalogId",
        "orderItem",
        "orderExtendAttribute",
        "orderId"
    )

    /**
     * Nullable delegate, so an explicit JSON null for catalogId is kept as null instead of
     * failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "catalogId"
    )

    private val listOfUpdateOrderItemAdapter: JsonAdapter<List<UpdateOrderItem>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                UpdateOrderItem::class.java
            ),
            emptySet(),
            "orderItem"
        )

    private val nullableListOfItemAttributeAdapter: JsonAdapter<List<ItemAttribute>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ItemAttribute::class.java
            ),
            emptySet(),
            "itemAttributes"
        )

    /**
     * Same String type as catalogId, but fromJson rejects a null result because orderId is
     * required.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "orderId"
    )

    @Suppress("ComplexMethod")
    override fun fromJson(reader: JsonReader): UpdateOrdersBody {
        var catalogId: String? = null
        // Tracks whether the key appeared at all, apart from its value. For example, {"catalogId":
        // null} sets this false and yields a null catalogId, while leaving the key out falls back
        // to the session value.
        var shouldUseDefaultCatalogId = true
        var orderItem: List<UpdateOrderItem>? = null
        var itemAttributes: List<ItemAttribute>? = null
        var orderId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means a key not in options, and that name is left unread, which is
            // why skipName comes before skipValue.
            when (reader.selectName(options)) {
                0 -> {
                    catalogId = nullableStringAdapter.fromJson(reader)
                    shouldUseDefaultCatalogId = false
                }
                // A present but null orderItem fails here with unexpectedNull; a missing one fails
                // after the loop with missingProperty.
                1 -> orderItem = listOfUpdateOrderItemAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "orderItem",
                        "orderItem",
                        reader
                    )
                2 -> itemAttributes = nullableListOfItemAttributeAdapter.fromJson(reader)
                3 -> orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "orderId",
                    "orderId",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only after the whole object has been read, so a missing
        // orderItem or orderId is reported at the end of the object.
        return UpdateOrdersBody(
            catalogId = if (shouldUseDefaultCatalogId) session.catalogId else catalogId,
            orderItem = orderItem ?: throw Util.missingProperty(
                "orderItem",
                "orderItem",
                reader
            ),
            itemAttributes = itemAttributes,
            orderId = orderId ?: throw Util.missingProperty(
                "orderId",
                "orderId",
                reader
            )
        )
    }

    /**
     * Writes all four keys, including the nullable ones; whether null values appear in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: UpdateOrdersBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("catalogId")
        nullableStringAdapter.toJson(writer, value.catalogId)
        writer.name("orderItem")
        listOfUpdateOrderItemAdapter.toJson(writer, value.orderItem)
        writer.name("orderExtendAttribute")
        nullableListOfItemAttributeAdapter.toJson(writer, value.itemAttributes)
        writer.name("orderId")
        stringAdapter.toJson(writer, value.orderId)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(")
        append("UpdateOrdersBody")
        append(")")
    }
}

/*
 * Reads and writes OrderItemResponse JSON through Moshi. fromJson walks the object once, sends
 * each key by its index in options to one of three delegate adapters and keeps the value in a
 * local, then builds the object after endObject. toJson writes every field in that same order.
 * Only orderId is mandatory: it throws when absent or explicitly null, while the other seven
 * fields stay null if missing.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OrderItemResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderItemResponse>() {
    /**
     * This order fixes the indices used by the when in fromJson, so reordering names without
     * changing those branches would swap fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "orderId", "orderItem", "x_DAY", "x_YEAR", "x_DATE",
        "x_TIME", "x_MONTH", "x_availableQuantity")

    /**
     * A non-null adapter, used only for orderId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "orderId")

    private val nullableListOfOrderItemIdResponseAdapter: JsonAdapter<List<OrderItemIdResponse>?> = moshi.adapter(Types.newParameterizedType(List::class.java, OrderItemIdResponse::class.java),
        emptySet(), "orderItem")

    /**
     * It is shared by all six string fields after orderId, so a JSON null becomes a Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "dayName")

    override fun toString(): String {
        // 39 is 21 for the prefix, 17 for the class name and 1 for the closing parenthesis.
        return StringBuilder(39).run {
            append("GeneratedJsonAdapter(").append("OrderItemResponse").append(')')
            return this.toString()
        }
    }

    override fun fromJson(reader: JsonReader): OrderItemResponse {
        var orderId: String? = null
        var orderItem: List<OrderItemIdResponse>? = null
        var dayName: String? = null
        var year: String? = null
        var day: String? = null
        var time: String? = null
        var month: String? = null
        var availableQuantity: String? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    orderId = stringAdapter.fromJson(reader)
                    if (orderId == null) {
                        throw Util.unexpectedNull("orderId",
                            "orderId", reader)
                    }
                }
                1 -> orderItem = nullableListOfOrderItemIdResponseAdapter.fromJson(reader)
                2 -> dayName = nullableStringAdapter.fromJson(reader)
                3 -> year = nullableStringAdapter.fromJson(reader)
                4 -> day = nullableStringAdapter.fromJson(reader)
                5 -> time = nullableStringAdapter.fromJson(reader)
                6 -> month = nullableStringAdapter.fromJson(reader)
                7 -> availableQuantity = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Keys not in options return -1 and are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves orderId null and throws missingProperty, which differs
        // from an explicit null rejected inside the loop.
        return OrderItemResponse(
            orderId = orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
            orderItem = orderItem,
            dayName = dayName,
            year = year,
            day = day,
            time = time,
            month = month,
            availableQuantity = availableQuantity
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderItemResponse?) {
        // A null value is refused here; null fields inside it are passed on to the nullable
        // adapters.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderId")
        stringAdapter.toJson(writer, value.orderId)
        writer.name("orderItem")
        nullableListOfOrderItemIdResponseAdapter.toJson(writer, value.orderItem)
        writer.name("x_DAY")
        nullableStringAdapter.toJson(writer, value.dayName)
        writer.name("x_YEAR")
        nullableStringAdapter.toJson(writer, value.year)
        writer.name("x_DATE")
        nullableStringAdapter.toJson(writer, value.day)
        writer.name("x_TIME")
        nullableStringAdapter.toJson(writer, value.time)
        writer.name("x_MONTH")
        nullableStringAdapter.toJson(writer, value.month)
        writer.name("x_availableQuantity")
        nullableStringAdapter.toJson(writer, value.availableQuantity)
        writer.endObject()
    }
}

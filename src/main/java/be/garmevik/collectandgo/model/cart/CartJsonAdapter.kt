/*
 * Reads and writes Cart objects as JSON through Moshi, mapping each Cart property to a JSON key;
 * several keys differ from the property name. Reading walks the object once and matches each key
 * by index against a fixed option table. Each value is handed to a per-type adapter taken from the
 * Moshi instance at construction, and the results are collected in local variables. The Cart is
 * then built through its default-argument constructor, found by reflection once and cached,
 * together with a bit mask saying which defaulted parameter was supplied. Writing emits every key
 * in a fixed order and accepts only a non-null Cart.
 */
package be.garmevik.collectandgo.model.cart

import be.garmevik.collectandgo.model.orders.OrderExtendAttribute
import be.garmevik.collectandgo.model.orders.OrderStatus

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only while constructing, to resolve the delegate adapters held in the
 * fields below.
 */
class CartJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Cart>() {
    /**
     * The position in this list is the index selectName returns, so each entry must stay aligned
     * with its branch in fromJson; for example, "x_grandTotal" is index 6 and fills totalCost.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "x_totalProductsAmount",
        "totalAdjustment",
        "x_totalEmptiesReturned",
        "x_totalServiceFee",
        "x_totalDeliveryFee",
        "x_totalServiceFeeDiscount",
        "x_grandTotal",
        "lastUpdateDate",
        "orderId",
        "orderStatus",
        "recordSetCount",
        "x_sequence",
        "orderItem",
        "x_aortTime",
        "x_aortDate",
        "x_portTime",
        "x_portDate",
        "x_handoverDate",
        "x_handoverTimeFrom",
        "x_handoverTimeTo",
        "x_handoverPointTitle",
        "orderExtendAttribute",
        "totalProductPrice",
    )
    /**
     * Shared by every nullable string property, so a JSON null or an absent key leaves that
     * property null instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "xTotalProductsAmount",
    )
    /**
     * Used for the required strings totalAdjustment, orderId and totalProductPrice; fromJson turns
     * a null from it into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "totalAdjustment",
    )
    private val orderStatusAdapter: JsonAdapter<OrderStatus> =
        moshi.adapter<OrderStatus>(OrderStatus::class.java, emptySet(), "orderStatus")
    /**
     * Shared by recordSetCount and x_sequence, which both feed primitive int constructor
     * parameters.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java,
        emptySet(),
        "recordSetCount",
    )
    /**
     * Decodes orderItem into an ArrayList, which matches the ArrayList parameter type the Cart
     * constructor is looked up with.
     */
    private val arrayListOfOrderItemAdapter: JsonAdapter<ArrayList<OrderItem>> = moshi.adapter<ArrayList<OrderItem>>(
        Types.newParameterizedType(
            ArrayList::class.java,
            OrderItem::class.java,
        ),
        emptySet(),
        "items",
    )
    private val nullableListOfOrderExtendAttributeAdapter: JsonAdapter<List<OrderExtendAttribute>?> =
        moshi.adapter<List<OrderExtendAttribute>?>(
            Types.newParameterizedType(
                List::class.java,
                OrderExtendAttribute::class.java,
            ),
            emptySet(),
            "orderExtendAttribute",
        )

    /**
     * The capacity of 26 is exactly the length of "GeneratedJsonAdapter(Cart)": 21 characters up
     * to the parenthesis, plus 4 for Cart, plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Cart").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<Cart>? = null

    /**
     * Required properties fail in two ways: they throw unexpectedNull when their value is JSON
     * null, and they throw missingProperty after the loop when their key never appeared. items
     * alone may be absent and then takes Cart's default.
     */
    override fun fromJson(reader: JsonReader): Cart {
        reader.beginObject()
        var xTotalProductsAmount: String? = null
        var totalAdjustment: String? = null
        var xTotalEmptiesReturned: String? = null
        var xTotalServiceFee: String? = null
        var xTotalDeliveryFee: String? = null
        var xTotalServiceFeeDiscount: String? = null
        var totalCost: String? = null
        var lastUpdateDate: String? = null
        var orderId: String? = null
        var orderStatus: OrderStatus? = null
        var recordSetCount: Int? = null
        var sequence: Int? = null
        var items: ArrayList<OrderItem>? = null
        var aortTime: String? = null
        var aortDate: String? = null
        var portTime: String? = null
        var portDate: String? = null
        var handoverDate: String? = null
        var handoverTimeFrom: String? = null
        var handoverTimeTo: String? = null
        var handoverPoint: String? = null
        var orderExtendAttribute: List<OrderExtendAttribute>? = null
        var totalProductPrice: String? = null
        // Holds one bit per constructor parameter, and a set bit asks Cart's default-argument
        // constructor to use the declared default. Starting at -1 sets every bit, and only the
        // items branch clears one.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skips the name and the value of an unknown key together, so extra keys are
                    // ignored rather than breaking the parse.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> xTotalProductsAmount = nullableStringAdapter.fromJson(reader)
                // A totalAdjustment that is present but null fails here; one that is missing fails
                // later, at construction.
                1 -> totalAdjustment =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "totalAdjustment",
                            "totalAdjustment",
                            reader,
                        )

                2 -> xTotalEmptiesReturned = nullableStringAdapter.fromJson(reader)
                3 -> xTotalServiceFee = nullableStringAdapter.fromJson(reader)
                4 -> xTotalDeliveryFee = nullableStringAdapter.fromJson(reader)
                5 -> xTotalServiceFeeDiscount = nullableStringAdapter.fromJson(reader)
                6 -> totalCost = nullableStringAdapter.fromJson(reader)
                7 -> lastUpdateDate = nullableStringAdapter.fromJson(reader)
                8 -> orderId =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orderId", "orderId", reader)

                9 -> orderStatus =
                    orderStatusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orderStatus", "orderStatus", reader)

                10 -> recordSetCount =
                    intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "recordSetCount",
                            "recordSetCount",
                            reader,
                        )

                // The error names both the property and its JSON key x_sequence, because the two
                // differ.
                11 -> sequence =
                    intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sequence", "x_sequence", reader)

                12 -> {
                    items =
                        arrayListOfOrderItemAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("items", "orderItem", reader)
                    // 0xffffefff has only bit 12 (value 4096) cleared, matching items at parameter
                    // index 12, so the constructor keeps the parsed list instead of its default.
                    // Worked through, -1 and -4097 gives -4097. The Long literal plus toInt() is
                    // needed because the value does not fit a positive Int literal.
                    mask0 = mask0 and 0xffffefffL.toInt()
                }

                13 -> aortTime = nullableStringAdapter.fromJson(reader)
                14 -> aortDate = nullableStringAdapter.fromJson(reader)
                15 -> portTime = nullableStringAdapter.fromJson(reader)
                16 -> portDate = nullableStringAdapter.fromJson(reader)
                17 -> handoverDate = nullableStringAdapter.fromJson(reader)
                18 -> handoverTimeFrom = nullableStringAdapter.fromJson(reader)
                19 -> handoverTimeTo = nullableStringAdapter.fromJson(reader)
                20 -> handoverPoint = nullableStringAdapter.fromJson(reader)
                21 -> orderExtendAttribute = nullableListOfOrderExtendAttributeAdapter.fromJson(reader)
                22 -> totalProductPrice =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "totalProductPrice",
                            "totalProductPrice",
                            reader,
                        )
            }
        }
        // Consumes the closing brace, so the reader is left just after this object for whatever
        // reads next.
        reader.endObject()
        // These types must match Cart's default-argument constructor exactly: the 23 properties in
        // the order listed, then the int mask, then the marker type. A mismatch makes
        // getDeclaredConstructor throw NoSuchMethodException.
        val localConstructor: Constructor<Cart> = this.constructorRef ?: Cart::class.java.getDeclaredConstructor(
            String::class.java, // xTotalProductsAmount
            String::class.java, // totalAdjustment
            String::class.java, // xTotalEmptiesReturned
            String::class.java, // xTotalServiceFee
            String::class.java, // xTotalDeliveryFee
            String::class.java, // xTotalServiceFeeDiscount
            String::class.java, // totalCost
            String::class.java, // lastUpdateDate
            String::class.java, // orderId
            OrderStatus::class.java, // orderStatus
            Int::class.javaPrimitiveType, // recordSetCount
            Int::class.javaPrimitiveType, // sequence
            ArrayList::class.java, // items
            String::class.java, // aortTime
            String::class.java, // aortDate
            String::class.java, // portTime
            String::class.java, // portDate
            String::class.java, // handoverDate
            String::class.java, // handoverTimeFrom
            String::class.java, // handoverTimeTo
            String::class.java, // handoverPoint
            List::class.java, // orderExtendAttribute
            String::class.java, // totalProductPrice
            Int::class.javaPrimitiveType, // mask0
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }

        // Arguments follow the parameter order above, and the trailing null fills the marker slot.
        // items may still be null here; in that case bit 12 is still set, so the constructor
        // substitutes its default.
        return localConstructor.newInstance(
            xTotalProductsAmount,
            totalAdjustment ?: throw Util.missingProperty(
                "totalAdjustment",
                "totalAdjustment",
                reader,
            ),
            xTotalEmptiesReturned,
            xTotalServiceFee,
            xTotalDeliveryFee,
            xTotalServiceFeeDiscount,
            totalCost,
            lastUpdateDate,
            orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
            orderStatus ?: throw Util.missingProperty("orderStatus", "orderStatus", reader),
            recordSetCount ?: throw Util.missingProperty("recordSetCount", "recordSetCount", reader),
            sequence ?: throw Util.missingProperty("sequence", "x_sequence", reader),
            items,
            aortTime,
            aortDate,
            portTime,
            portDate,
            handoverDate,
            handoverTimeFrom,
            handoverTimeTo,
            handoverPoint,
            orderExtendAttribute,
            totalProductPrice ?: throw Util.missingProperty(
                "totalProductPrice",
                "totalProductPrice",
                reader,
            ),
            mask0,
            null,
        )
    }

    /**
     * Writes every Cart property under the same JSON keys fromJson reads, in option-table order,
     * so this adapter can read its own output back.
     */
    override fun toJson(
        writer: JsonWriter,
        value: Cart?,
    ) {
        // Null Carts are rejected here; as the message says, a caller who needs nulls wraps the
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x_totalProductsAmount")
        nullableStringAdapter.toJson(writer, value.xTotalProductsAmount)
        writer.name("totalAdjustment")
        stringAdapter.toJson(writer, value.totalAdjustment)
        writer.name("x_totalEmptiesReturned")
        nullableStringAdapter.toJson(writer, value.xTotalEmptiesReturned)
        writer.name("x_totalServiceFee")
        nullableStringAdapter.toJson(writer, value.xTotalServiceFee)
        writer.name("x_totalDeliveryFee")
        nullableStringAdapter.toJson(writer, value.xTotalDeliveryFee)
        writer.name("x_totalServiceFeeDiscount")
        nullableStringAdapter.toJson(writer, value.xTotalServiceFeeDiscount)
        writer.name("x_grandTotal")
        // totalCost is written under x_grandTotal, the key that index 6 reads back into totalCost.
        nullableStringAdapter.toJson(writer, value.totalCost)
        writer.name("lastUpdateDate")
        nullableStringAdapter.toJson(writer, value.lastUpdateDate)
        writer.name("orderId")
        stringAdapter.toJson(writer, value.orderId)
        writer.name("orderStatus")
        orderStatusAdapter.toJson(writer, value.orderStatus)
        writer.name("recordSetCount")
        intAdapter.toJson(writer, value.recordSetCount)
        writer.name("x_sequence")
        intAdapter.toJson(writer, value.sequence)
        writer.name("orderItem")
        // items is written as a non-null list, so a Cart built with its default list still
        // produces an orderItem array.
        arrayListOfOrderItemAdapter.toJson(writer, value.items)
        writer.name("x_aortTime")
        nullableStringAdapter.toJson(writer, value.aortTime)
        writer.name("x_aortDate")
        nullableStringAdapter.toJson(writer, value.aortDate)
        writer.name("x_portTime")
        nullableStringAdapter.toJson(writer, value.portTime)
        writer.name("x_portDate")
        nullableStringAdapter.toJson(writer, value.portDate)
        writer.name("x_handoverDate")
        nullableStringAdapter.toJson(writer, value.handoverDate)
        writer.name("x_handoverTimeFrom")
        nullableStringAdapter.toJson(writer, value.handoverTimeFrom)
        writer.name("x_handoverTimeTo")
        nullableStringAdapter.toJson(writer, value.handoverTimeTo)
        writer.name("x_handoverPointTitle")
        nullableStringAdapter.toJson(writer, value.handoverPoint)
        writer.name("orderExtendAttribute")
        nullableListOfOrderExtendAttributeAdapter.toJson(writer, value.orderExtendAttribute)
        writer.name("totalProductPrice")
        stringAdapter.toJson(writer, value.totalProductPrice)
        writer.endObject()
    }
}

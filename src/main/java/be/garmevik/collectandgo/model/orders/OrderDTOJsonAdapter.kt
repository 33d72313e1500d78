/*
 * Converts OrderDTO objects to and from JSON with Moshi, mapping JSON keys such as "grandTotal"
 * and "x_handoverPointTitle" onto differently named properties. fromJson reads an object key by
 * key and matches each name against a fixed table of 35 keys, whose index picks the local variable
 * to fill. It then builds the result through OrderDTO's reflected default-argument constructor,
 * passing bit masks that say which parameters take their default value. toJson walks the same 35
 * keys in the same order, so its output can be read back by fromJson. The delegate adapters are
 * fetched once from the Moshi instance, and the reflected constructor is cached in a volatile
 * field on the first read.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only while constructing, to fetch the four delegate adapters. After
 * that the only mutable state is the cached constructor, so one instance can serve repeated reads
 * and writes.
 */
class OrderDTOJsonAdapter(moshi: Moshi) : JsonAdapter<OrderDTO>() {
    /**
     * The order of these names is the contract with fromJson: selectName returns the index of the
     * matched name, so "grandTotal" yields 0 and "x_zipCode" yields 34. Inserting or reordering a
     * name shifts every branch of the when block and the mask bit tied to a position. Matching is
     * exact, so a key that differs only in case falls to the unknown-name branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("grandTotal", "grandTotalCurrency", "lastUpdateDate",
            "locked", "orderExtendAttribute", "orderId", "orderStatus", "totalAdjustment",
            "totalAdjustmentCurrency", "totalProductPrice", "totalProductPriceCurrency",
            "x_aortDate", "x_aortTime", "x_portDate", "x_portTime", "x_isAmendable", "x_field2",
            "x_handoverDate", "x_handoverPointTitle", "x_handoverTimeFrom", "x_handoverTimeTo",
            "x_sequence", "x_totalEmployeeDiscount", "x_totalEmptiesReturned",
            "x_totalProductsAmount", "x_totalServiceFee", "x_totalDeliveryFee",
            "x_totalServiceFeeDiscount", "x_handoverServiceId", "x_addressId", "x_addressLine3",
            "x_addressLine2", "x_addressLine1", "x_city", "x_zipCode")

    /**
     * Serves every property that must not be null. The string passed last is only a label for the
     * lookup and does not limit which properties this adapter handles.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "totalCost")

    /**
     * Reads and writes the optional string properties, letting a JSON null through as a Kotlin
     * null instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "lastUpdateDate")

    /**
     * Parameterized as List<OrderExtendAttribute>, so each element is decoded by whatever adapter
     * Moshi holds for OrderExtendAttribute.
     */
    private val listOfOrderExtendAttributeAdapter: JsonAdapter<List<OrderExtendAttribute>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, OrderExtendAttribute::class.java),
            emptySet(), "orderExtendAttributeDTO")

    /**
     * How status strings map to OrderStatus constants is decided by this delegate adapter, not
     * here.
     */
    private val orderStatusAdapter: JsonAdapter<OrderStatus> = moshi.adapter(OrderStatus::class.java,
        emptySet(), "orderStatus")

    /**
     * Holds the default-argument constructor once fromJson has looked it up. Volatile makes a
     * value stored by one thread visible to the others. Two threads racing on the first read may
     * both do the lookup and store the same constructor, which only repeats one reflection call.
     */
    @Volatile
    private var constructorRef: Constructor<OrderDTO>? = null

    /**
     * Returns a fixed label naming the target type; the capacity of 30 fits that text.
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("OrderDTO").append(')')
        }

    /**
     * All parsing state lives in the locals below, one per JSON key, each starting null. A null
     * left after the loop means the key never appeared. If a key repeats, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): OrderDTO {
        var totalCost: String? = null
        var grandTotalCurrency: String? = null
        var lastUpdateDate: String? = null
        var locked: String? = null
        var orderExtendAttributeDTO: List<OrderExtendAttribute>? = null
        var orderId: String? = null
        var orderStatus: OrderStatus? = null
        var totalAdjustment: String? = null
        var totalAdjustmentCurrency: String? = null
        var totalProductPrice: String? = null
        var totalProductPriceCurrency: String? = null
        var aortDate: String? = null
        var aortTime: String? = null
        var portDate: String? = null
        var portTime: String? = null
        var isAmendable: String? = null
        var xField2: String? = null
        var handoverDate: String? = null
        var handoverPoint: String? = null
        var handoverTimeFrom: String? = null
        var handoverTimeTo: String? = null
        var xSequence: String? = null
        var xTotalEmployeeDiscount: String? = null
        var xTotalEmptiesReturned: String? = null
        var xTotalProductsAmount: String? = null
        var xTotalServiceFee: String? = null
        var xTotalDeliveryFee: String? = null
        var xTotalServiceFeeDiscount: String? = null
        var xHandoverServiceId: String? = null
        var xAddressId: String? = null
        var xAddressLine3: String? = null
        var xAddressLine2: String? = null
        var xAddressLine1: String? = null
        var xCity: String? = null
        var xZipCode: String? = null
        // Starts with all 32 bits set, meaning "use the default" for parameters 0 through 31 until
        // a branch clears a bit.
        var mask = -1
        reader.beginObject()
        // The loop stops at the closing brace. A value of the wrong JSON type makes the delegate
        // adapter throw, which aborts the whole read.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required fields are checked twice. An explicit JSON null is rejected here with
                // unexpectedNull, naming both the property and the JSON key. A key that is absent
                // altogether is caught later by missingProperty, while the constructor arguments
                // are built.
                0 -> {
                    totalCost = stringAdapter.fromJson(reader)
                    if (totalCost == null) {
                        throw Util.unexpectedNull("totalCost", "grandTotal", reader)
                    }
                }
                1 -> {
                    grandTotalCurrency = stringAdapter.fromJson(reader)
                    if (grandTotalCurrency == null) {
                        throw Util.unexpectedNull("grandTotalCurrency",
                            "grandTotalCurrency", reader)
                    }
                }
                // Optional: a JSON null and an absent key both leave lastUpdateDate null, and no
                // mask bit changes.
                2 -> lastUpdateDate = nullableStringAdapter.fromJson(reader)
                3 -> {
                    locked = stringAdapter.fromJson(reader)
                    if (locked == null) {
                        throw Util.unexpectedNull("locked", "locked", reader)
                    }
                }
                4 -> {
                    orderExtendAttributeDTO = listOfOrderExtendAttributeAdapter.fromJson(reader)
                    if (orderExtendAttributeDTO == null) {
                        throw Util.unexpectedNull("orderExtendAttributeDTO",
                            "orderExtendAttribute", reader)
                    }
                    // Clear bit 4 so the constructor does not apply the default value
                    mask = mask and 0xffffffefL.toInt()
                }
                5 -> {
                    orderId = stringAdapter.fromJson(reader)
                    if (orderId == null) {
                        throw Util.unexpectedNull("orderId", "orderId", reader)
                    }
                }
                6 -> {
                    orderStatus = orderStatusAdapter.fromJson(reader)
                    if (orderStatus == null) {
                        throw Util.unexpectedNull("orderStatus", "orderStatus", reader)
                    }
                }
                7 -> {
                    totalAdjustment = stringAdapter.fromJson(reader)
                    if (totalAdjustment == null) {
                        throw Util.unexpectedNull("totalAdjustment", "totalAdjustment", reader)
                    }
                }
                8 -> {
                    totalAdjustmentCurrency = stringAdapter.fromJson(reader)
                    if (totalAdjustmentCurrency == null) {
                        throw Util.unexpectedNull("totalAdjustmentCurrency",
                            "totalAdjustmentCurrency", reader)
                    }
                }
                9 -> {
                    totalProductPrice = stringAdapter.fromJson(reader)
                    if (totalProductPrice == null) {
                        throw Util.unexpectedNull("totalProductPrice",
                            "totalProductPrice", reader)
                    }
                }
                10 -> {
                    totalProductPriceCurrency = stringAdapter.fromJson(reader)
                    if (totalProductPriceCurrency == null) {
                        throw Util.unexpectedNull("totalProductPriceCurrency",
                            "totalProductPriceCurrency", reader)
                    }
                }
                11 -> {
                    aortDate = stringAdapter.fromJson(reader)
                    if (aortDate == null) {
                        throw Util.unexpectedNull("aortDate", "x_aortDate", reader)
                    }
                }
                12 -> {
                    aortTime = stringAdapter.fromJson(reader)
                    if (aortTime == null) {
                        throw Util.unexpectedNull("aortTime", "x_aortTime", reader)
                    }
                }
                13 -> {
                    portDate = stringAdapter.fromJson(reader)
                    if (portDate == null) {
                        throw Util.unexpectedNull("portDate", "x_portDate", reader)
                    }
                }
                14 -> {
                    portTime = stringAdapter.fromJson(reader)
                    if (portTime == null) {
                        throw Util.unexpectedNull("portTime", "x_portTime", reader)
                    }
                }
                15 -> {
                    isAmendable = stringAdapter.fromJson(reader)
                    if (isAmendable == null) {
                        throw Util.unexpectedNull("isAmendable", "x_isAmendable", reader)
                    }
                }
                16 -> {
                    xField2 = stringAdapter.fromJson(reader)
                    if (xField2 == null) {
                        throw Util.unexpectedNull("xField2", "x_field2", reader)
                    }
                }
                17 -> {
                    handoverDate = stringAdapter.fromJson(reader)
                    if (handoverDate == null) {
                        throw Util.unexpectedNull("handoverDate", "x_handoverDate", reader)
                    }
                }
                18 -> {
                    handoverPoint = stringAdapter.fromJson(reader)
                    if (handoverPoint == null) {
                        throw Util.unexpectedNull("handoverPoint", "x_handoverPointTitle", reader)
                    }
                }
                19 -> {
                    handoverTimeFrom = stringAdapter.fromJson(reader)
                    if (handoverTimeFrom == null) {
                        throw Util.unexpectedNull("handoverTimeFrom",
                            "x_handoverTimeFrom", reader)
                    }
                }
                20 -> {
                    handoverTimeTo = stringAdapter.fromJson(reader)
                    if (handoverTimeTo == null) {
                        throw Util.unexpectedNull("handoverTimeTo", "x_handoverTimeTo", reader)
                    }
                }
                21 -> {
                    xSequence = stringAdapter.fromJson(reader)
                    if (xSequence == null) {
                        throw Util.unexpectedNull("xSequence", "x_sequence", reader)
                    }
                }
                22 -> {
                    xTotalEmployeeDiscount = stringAdapter.fromJson(reader)
                    if (xTotalEmployeeDiscount == null) {
                        throw Util.unexpectedNull("xTotalEmployeeDiscount",
                            "x_totalEmployeeDiscount", reader)
                    }
                }
                23 -> {
                    xTotalEmptiesReturned = stringAdapter.fromJson(reader)
                    if (xTotalEmptiesReturned == null) {
                        throw Util.unexpectedNull("xTotalEmptiesReturned",
                            "x_totalEmptiesReturned", reader)
                    }
                }
                24 -> {
                    xTotalProductsAmount = stringAdapter.fromJson(reader)
                    if (xTotalProductsAmount == null) {
                        throw Util.unexpectedNull("xTotalProductsAmount",
                            "x_totalProductsAmount", reader)
                    }
                }
                25 -> {
                    xTotalServiceFee = stringAdapter.fromJson(reader)
                    if (xTotalServiceFee == null) {
                        throw Util.unexpectedNull("xTotalServiceFee",
                            "x_totalServiceFee", reader)
                    }
                }
                // xTotalDeliveryFee is optional even though the fee totals around it are required,
                // so a null or missing delivery fee is accepted.
                26 -> xTotalDeliveryFee = nullableStringAdapter.fromJson(reader)
                27 -> {
                    xTotalServiceFeeDiscount = stringAdapter.fromJson(reader)
                    if (xTotalServiceFeeDiscount == null) {
                        throw Util.unexpectedNull("xTotalServiceFeeDiscount",
                            "x_totalServiceFeeDiscount", reader)
                    }
                }
                // From here to index 34, the handover service id and all address parts go through
                // the nullable adapter, so an order without them still parses.
                28 -> xHandoverServiceId = nullableStringAdapter.fromJson(reader)
                29 -> xAddressId = nullableStringAdapter.fromJson(reader)
                30 -> xAddressLine3 = nullableStringAdapter.fromJson(reader)
                31 -> xAddressLine2 = nullableStringAdapter.fromJson(reader)
                32 -> xAddressLine1 = nullableStringAdapter.fromJson(reader)
                33 -> xCity = nullableStringAdapter.fromJson(reader)
                34 -> xZipCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // For a name not in the table, selectName returns -1 without consuming it, so
                    // the name must be skipped before its value. skipValue then discards the whole
                    // value, nested objects and arrays included, which leaves the reader on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject throws unless the reader is at the closing brace, so a truncated object fails
        // here rather than yielding a partial order.
        reader.endObject()
        // Reads the volatile field once into a local, so the null check and the later use see the
        // same value.
        val localConstructor: Constructor<OrderDTO>? = constructorRef
        val constructor = localConstructor ?:
        run {
            // The signature lists the 35 property types in parameter order, then two Int masks and
            // the marker type. A Kotlin default-argument constructor takes one Int mask per 32
            // parameters, so 35 parameters need two. If OrderDTO's constructor parameters change,
            // this lookup throws NoSuchMethodException on the first read.
            OrderDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, List::class.java, String::class.java,
                OrderStatus::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Stores the lookup so that later reads skip reflection.
                constructorRef = it
            }
        }
        // Arguments go in parameter order. Each required value is unwrapped with the elvis
        // operator, so when several required keys are absent, the first one in parameter order
        // names the missingProperty error. Optional values pass through as they are, possibly
        // null. The second mask is -1 and -1, which is -1, leaving bits 0 to 2 set for parameters
        // 32 to 34 (xAddressLine1, xCity and xZipCode). The trailing null fills the marker slot.
        // An exception thrown inside the constructor reaches the caller wrapped in
        // InvocationTargetException by newInstance.
        return constructor.newInstance(
            totalCost ?: throw Util.missingProperty("totalCost", "grandTotal", reader),
            grandTotalCurrency ?: throw Util.missingProperty("grandTotalCurrency",
                "grandTotalCurrency", reader),
            lastUpdateDate,
            locked ?: throw Util.missingProperty("locked", "locked", reader),
            orderExtendAttributeDTO,
            orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
            orderStatus ?: throw Util.missingProperty("orderStatus", "orderStatus", reader),
            totalAdjustment ?: throw Util.missingProperty("totalAdjustment",
                "totalAdjustment", reader),
            totalAdjustmentCurrency ?: throw Util.missingProperty("totalAdjustmentCurrency",
                "totalAdjustmentCurrency", reader),
            totalProductPrice ?: throw Util.missingProperty("totalProductPrice",
                "totalProductPrice", reader),
            totalProductPriceCurrency ?: throw Util.missingProperty("totalProductPriceCurrency",
                "totalProductPriceCurrency", reader),
            aortDate ?: throw Util.missingProperty("aortDate", "x_aortDate", reader),
            aortTime ?: throw Util.missingProperty("aortTime", "x_aortTime", reader),
            portDate ?: throw Util.missingProperty("portDate", "x_portDate", reader),
            portTime ?: throw Util.missingProperty("portTime", "x_portTime", reader),
            isAmendable ?: throw Util.missingProperty("isAmendable", "x_isAmendable", reader),
            xField2 ?: throw Util.missingProperty("xField2", "x_field2", reader),
            handoverDate ?: throw Util.missingProperty("handoverDate", "x_handoverDate", reader),
            handoverPoint ?: throw Util.missingProperty("handoverPoint", "x_handoverPointTitle",
                reader),
            handoverTimeFrom ?: throw Util.missingProperty("handoverTimeFrom",
                "x_handoverTimeFrom", reader),
            handoverTimeTo ?: throw Util.missingProperty("handoverTimeTo", "x_handoverTimeTo",
                reader),
            xSequence ?: throw Util.missingProperty("xSequence", "x_sequence", reader),
            xTotalEmployeeDiscount ?: throw Util.missingProperty("xTotalEmployeeDiscount",
                "x_totalEmployeeDiscount", reader),
            xTotalEmptiesReturned ?: throw Util.missingProperty("xTotalEmptiesReturned",
                "x_totalEmptiesReturned", reader),
            xTotalProductsAmount ?: throw Util.missingProperty("xTotalProductsAmount",
                "x_totalProductsAmount", reader),
            xTotalServiceFee ?: throw Util.missingProperty("xTotalServiceFee",
                "x_totalServiceFee", reader),
            xTotalDeliveryFee,
            xTotalServiceFeeDiscount ?: throw
            Util.missingProperty("xTotalServiceFeeDiscount",
                "x_totalServiceFeeDiscount", reader),
            xHandoverServiceId,
            xAddressId,
            xAddressLine3,
            xAddressLine2,
            xAddressLine1,
            xCity,
            xZipCode,
            mask,
            -1 and 0xffffffffL.toInt(),
            null
        )
    }

    /**
     * A null OrderDTO is rejected with NullPointerException, and null handling is left to the
     * nullSafe wrapper named in the message. Each property is then written under its JSON key in
     * the same order as the options table, so totalCost leaves as "grandTotal".
     */
    override fun toJson(writer: JsonWriter, value: OrderDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("grandTotal")
        stringAdapter.toJson(writer, value.totalCost)
        writer.name("grandTotalCurrency")
        stringAdapter.toJson(writer, value.grandTotalCurrency)
        writer.name("lastUpdateDate")
        // A null optional value is written through the nullable adapter. Whether the writer emits
        // the name with a JSON null or drops the pair depends on its serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.lastUpdateDate)
        writer.name("locked")
        stringAdapter.toJson(writer, value.locked)
        writer.name("orderExtendAttribute")
        // The delegate list adapter writes the list element by element, so an empty list becomes
        // an empty JSON array.
        listOfOrderExtendAttributeAdapter.toJson(writer, value.orderExtendAttributeDTO)
        writer.name("orderId")
        stringAdapter.toJson(writer, value.orderId)
        writer.name("orderStatus")
        // The status is written through the same enum adapter that fromJson uses, so the two
        // directions stay symmetric.
        orderStatusAdapter.toJson(writer, value.orderStatus)
        writer.name("totalAdjustment")
        stringAdapter.toJson(writer, value.totalAdjustment)
        writer.name("totalAdjustmentCurrency")
        stringAdapter.toJson(writer, value.totalAdjustmentCurrency)
        writer.name("totalProductPrice")
        stringAdapter.toJson(writer, value.totalProductPrice)
        writer.name("totalProductPriceCurrency")
        stringAdapter.toJson(writer, value.totalProductPriceCurrency)
        writer.name("x_aortDate")
        stringAdapter.toJson(writer, value.aortDate)
        writer.name("x_aortTime")
        stringAdapter.toJson(writer, value.aortTime)
        writer.name("x_portDate")
        stringAdapter.toJson(writer, value.portDate)
        writer.name("x_portTime")
        stringAdapter.toJson(writer, value.portTime)
        writer.name("x_isAmendable")
        stringAdapter.toJson(writer, value.isAmendable)
        writer.name("x_field2")
        stringAdapter.toJson(writer, value.xField2)
        writer.name("x_handoverDate")
        stringAdapter.toJson(writer, value.handoverDate)
        writer.name("x_handoverPointTitle")
        // handoverPoint goes out under "x_handoverPointTitle", the name at index 18 of the options
        // table, so fromJson reads it back into the same property.
        stringAdapter.toJson(writer, value.handoverPoint)
        writer.name("x_handoverTimeFrom")
        stringAdapter.toJson(writer, value.handoverTimeFrom)
        writer.name("x_handoverTimeTo")
        stringAdapter.toJson(writer, value.handoverTimeTo)
        writer.name("x_sequence")
        stringAdapter.toJson(writer, value.xSequence)
        writer.name("x_totalEmployeeDiscount")
        stringAdapter.toJson(writer, value.xTotalEmployeeDiscount)
        writer.name("x_totalEmptiesReturned")
        stringAdapter.toJson(writer, value.xTotalEmptiesReturned)
        writer.name("x_totalProductsAmount")
        stringAdapter.toJson(writer, value.xTotalProductsAmount)
        writer.name("x_totalServiceFee")
        stringAdapter.toJson(writer, value.xTotalServiceFee)
        writer.name("x_totalDeliveryFee")
        // Like lastUpdateDate, the delivery fee and the address fields below use the nullable
        // adapter, so a null in any of them is written rather than rejected.
        nullableStringAdapter.toJson(writer, value.xTotalDeliveryFee)
        writer.name("x_totalServiceFeeDiscount")
        stringAdapter.toJson(writer, value.xTotalServiceFeeDiscount)
        writer.name("x_handoverServiceId")
        nullableStringAdapter.toJson(writer, value.xHandoverServiceId)
        writer.name("x_addressId")
        nullableStringAdapter.toJson(writer, value.xAddressId)
        writer.name("x_addressLine3")
        nullableStringAdapter.toJson(writer, value.xAddressLine3)
        writer.name("x_addressLine2")
        nullableStringAdapter.toJson(writer, value.xAddressLine2)
        writer.name("x_addressLine1")
        nullableStringAdapter.toJson(writer, value.xAddressLine1)
        writer.name("x_city")
        nullableStringAdapter.toJson(writer, value.xCity)
        writer.name("x_zipCode")
        nullableStringAdapter.toJson(writer, value.xZipCode)
        // Closes the object opened above. Every name written before it is followed by a value, as
        // the writer requires.
        writer.endObject()
    }
}

/*
 * Reads and writes an order-details JSON object as an OrderDetailsDTO using Moshi. fromJson walks
 * the object's keys once and matches each against a fixed table of 56 names by position. It
 * decodes each value with one of a few delegate adapters built from the Moshi instance in the
 * constructor, holds it in a local, and builds the DTO only once the object ends; a missing
 * required key raises an error at that point. toJson writes the same 56 keys back in the same
 * table order, so the name table, the when-branch indices and the write order must stay aligned
 * whenever a property is added, removed or renamed. Several JSON keys differ from the Kotlin
 * property they fill, such as grandTotal feeding _totalCost and x_field3 feeding phoneNumber.
 */
package be.garmevik.collectandgo.model.orders

import be.garmevik.collectandgo.model.cart.OrderItem

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Keeps no state beyond the delegate adapters resolved once in the field initializers, so each
 * fromJson or toJson call reuses them instead of looking them up again; the Moshi instance is used
 * only during construction and is not stored.
 */
class OrderDetailsDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderDetailsDTO>() {
    /**
     * A name's position in this list is the number selectName returns, and fromJson's when
     * branches are keyed by those numbers; "orderId" is entry 7, so it lands in branch 7 and sets
     * orderId. Inserting a name anywhere but the end shifts every later index, and the matching
     * branches would need renumbering.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("buyerId",
            "channel",
            "grandTotal",
            "grandTotalCurrency",
            "lastUpdateDate",
            "locked",
            "orderExtendAttribute",
            "orderId",
            "orderStatus",
            "orderItem",
            "orderTypeCode",
            "placedDate",
            "prepareIndicator",
            "recordSetCount",
            "recordSetStartNumber",
            "recordSetTotal",
            "resourceId",
            "resourceName",
            "shipAsComplete",
            "storeNameIdentifier",
            "storeUniqueID",
            "totalAdjustment",
            "totalAdjustmentCurrency",
            "totalProductPrice",
            "totalProductPriceCurrency",
            "totalSalesTax",
            "x_field3",
            "comments",
            "totalShippingTax",
            "x_bceFallbackStatus",
            "x_portTime",
            "x_portDate",
            "x_aortTime",
            "x_aortDate",
            "x_isAmendable",
            "x_field2",
            "x_addressField1",
            "x_handoverDate",
            "x_handoverPointTitle",
            "x_handoverPointId",
            "x_handoverTimeFrom",
            "x_handoverTimeTo",
            "x_sequence",
            "x_totalEmployeeDiscount",
            "x_totalEmptiesReturned",
            "x_totalProductsAmount",
            "x_totalServiceFee",
            "x_totalDeliveryFee",
            "x_totalServiceFeeDiscount",
            "x_addressLine3",
            "x_addressLine2",
            "x_addressLine1",
            "x_city",
            "x_zipCode",
            "x_handoverServiceId",
            "isFloor")

    /**
     * Shared by every required String property; the trailing "buyerId" argument only labels the
     * field for Moshi's error reporting and does not limit which keys use this adapter. Callers
     * check its result for null and turn a null into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "buyerId")

    /**
     * Decodes the channel value into the Channel type, using whatever adapter Moshi supplies for
     * that type.
     */
    private val channelAdapter: JsonAdapter<Channel> = moshi.adapter(Channel::class.java,
            emptySet(), "channel")

    /**
     * Built from a parameterized List<OrderExtendAttribute> type so Moshi picks a list adapter
     * with the right element adapter. Unlike most delegates, its null result is accepted, so
     * "orderExtendAttribute": null leaves the property null.
     */
    private val nullableListOfOrderExtendAttributeAdapter:
            JsonAdapter<List<OrderExtendAttribute>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, OrderExtendAttribute::class.java),
            emptySet(), "orderExtendAttribute")

    /**
     * Decodes and encodes orderStatus with the adapter Moshi supplies for OrderStatus; a null
     * result on read is rejected by the caller.
     */
    private val orderStatusAdapter: JsonAdapter<OrderStatus> = moshi.adapter(OrderStatus::class.java,
            emptySet(), "orderStatus")

    /**
     * Although the declared type is non-null, fromJson still guards its result, so "orderItem":
     * null fails the read. The "orderItems" label is the Kotlin property name, while the JSON key
     * is "orderItem".
     */
    private val listOfOrderItemAdapter: JsonAdapter<List<OrderItem>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, OrderItem::class.java),
            emptySet(), "orderItems")

    /**
     * Same String type as stringAdapter but used only for the optional properties, whose null
     * results are stored as they are; the "phoneNumber" label is just the first such property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "phoneNumber")

    /**
     * Used only for isFloor, which is read and written as a JSON boolean rather than a string like
     * every other scalar here.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isFloor")

    /**
     * The capacity of 37 equals the text length: 21 for "GeneratedJsonAdapter(", 15 for
     * "OrderDetailsDTO" and 1 for the closing parenthesis, so the builder never has to grow.
     */
    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("OrderDetailsDTO").append(')') }

    /**
     * Expects the reader to be at the start of an object. Each key is matched once against options
     * and its value decoded straight into a local, and the DTO is built only after endObject, so a
     * read that fails partway leaves no half-filled object behind. Keys may arrive in any order,
     * and a key seen twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): OrderDetailsDTO {
        // Every local starts as null to mean "not seen yet"; after the loop, a still-null required
        // local triggers missingProperty, while the optional ones pass their null straight to the
        // constructor.
        var buyerId: String? = null
        var channel: Channel? = null
        // Filled from the JSON key "grandTotal"; no key with this name is read.
        var _totalCost: String? = null
        var grandTotalCurrency: String? = null
        var lastUpdateDate: String? = null
        var locked: String? = null
        var orderExtendAttribute: List<OrderExtendAttribute>? = null
        var orderId: String? = null
        var orderStatus: OrderStatus? = null
        var orderItems: List<OrderItem>? = null
        var orderTypeCode: String? = null
        var placedDate: String? = null
        var prepareIndicator: String? = null
        var recordSetCount: String? = null
        var recordSetStartNumber: String? = null
        var recordSetTotal: String? = null
        var resourceId: String? = null
        var resourceName: String? = null
        var shipAsComplete: String? = null
        var storeNameIdentifier: String? = null
        var storeUniqueID: String? = null
        var totalAdjustment: String? = null
        var totalAdjustmentCurrency: String? = null
        var totalProductPrice: String? = null
        var totalProductPriceCurrency: String? = null
        var totalSalesTax: String? = null
        // Filled from the JSON key "x_field3".
        var phoneNumber: String? = null
        var comments: String? = null
        var totalShippingTax: String? = null
        var xBceFallbackStatus: String? = null
        var portTime: String? = null
        var portDate: String? = null
        var aortTime: String? = null
        var aortDate: String? = null
        var isAmendable: String? = null
        var xField2: String? = null
        // Filled from the JSON key "x_addressField1"; because it is nullable, an absent or null
        // value simply leaves it null.
        var floorInfo: String? = null
        var handoverDate: String? = null
        var handoverPoint: String? = null
        var handoverPointId: String? = null
        var handoverTimeFrom: String? = null
        var handoverTimeTo: String? = null
        var xSequence: String? = null
        var xTotalEmployeeDiscount: String? = null
        var xTotalEmptiesReturned: String? = null
        var xTotalProductsAmount: String? = null
        var xTotalServiceFee: String? = null
        var xTotalDeliveryFee: String? = null
        var xTotalServiceFeeDiscount: String? = null
        var xAddressLine3: String? = null
        var xAddressLine2: String? = null
        var xAddressLine1: String? = null
        var xCity: String? = null
        var xZipCode: String? = null
        var xHandoverServiceId: String? = null
        // Not passed to the constructor: isFloor is applied afterwards inside apply, so leaving it
        // null here means the object keeps its own value.
        var isFloor: Boolean? = null
        // Consumes the opening brace; the matching endObject after the loop must run before
        // returning, or the caller's reader would still be inside this object.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes the key and returns its index in options when it matches; when
            // it does not match, it returns -1 and leaves the name unread, which the -1 branch
            // handles.
            when (reader.selectName(options)) {
                // This is the pattern for all required keys. A key that is present but holds JSON
                // null throws at once via unexpectedNull, which names both the Kotlin property and
                // the JSON key; "buyerId": null fails here, not later at construction.
                0 -> buyerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buyerId",
                        "buyerId", reader)
                1 -> channel = channelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channel",
                        "channel", reader)
                // The JSON key "grandTotal" lands in _totalCost, so errors name _totalCost as the
                // property and grandTotal as the key.
                2 -> _totalCost = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_totalCost",
                        "grandTotal", reader)
                3 -> grandTotalCurrency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grandTotalCurrency",
                        "grandTotalCurrency", reader)
                4 -> lastUpdateDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdateDate",
                        "lastUpdateDate", reader)
                5 -> locked = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locked",
                        "locked", reader)
                // No null check: an explicit null leaves orderExtendAttribute null, just as when
                // the key is absent.
                6 -> orderExtendAttribute =
                        nullableListOfOrderExtendAttributeAdapter.fromJson(reader)
                7 -> orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
                        "orderId", reader)
                8 -> orderStatus = orderStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderStatus",
                        "orderStatus", reader)
                // The JSON key is "orderItem" in the singular, stored in orderItems.
                9 -> orderItems = listOfOrderItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderItems",
                        "orderItem", reader)
                10 -> orderTypeCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderTypeCode",
                        "orderTypeCode", reader)
                11 -> placedDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placedDate",
                        "placedDate", reader)
                12 -> prepareIndicator = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prepareIndicator",
                        "prepareIndicator", reader)
                13 -> recordSetCount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recordSetCount",
                        "recordSetCount", reader)
                14 -> recordSetStartNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recordSetStartNumber",
                        "recordSetStartNumber", reader)
                15 -> recordSetTotal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recordSetTotal",
                        "recordSetTotal", reader)
                16 -> resourceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resourceId",
                        "resourceId", reader)
                17 -> resourceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resourceName",
                        "resourceName", reader)
                18 -> shipAsComplete = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shipAsComplete",
                        "shipAsComplete", reader)
                19 -> storeNameIdentifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeNameIdentifier",
                        "storeNameIdentifier", reader)
                20 -> storeUniqueID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeUniqueID",
                        "storeUniqueID", reader)
                21 -> totalAdjustment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalAdjustment",
                        "totalAdjustment", reader)
                22 -> totalAdjustmentCurrency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalAdjustmentCurrency",
                        "totalAdjustmentCurrency", reader)
                23 -> totalProductPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalProductPrice",
                        "totalProductPrice", reader)
                24 -> totalProductPriceCurrency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalProductPriceCurrency",
                        "totalProductPriceCurrency", reader)
                25 -> totalSalesTax = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalSalesTax",
                        "totalSalesTax", reader)
                // The key "x_field3" fills phoneNumber. It is optional, so a null is kept, and a
                // repeated key can overwrite an earlier value with null.
                26 -> phoneNumber = nullableStringAdapter.fromJson(reader)
                27 -> comments = nullableStringAdapter.fromJson(reader)
                28 -> totalShippingTax = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalShippingTax",
                        "totalShippingTax", reader)
                29 -> xBceFallbackStatus = nullableStringAdapter.fromJson(reader)
                // For portTime through handoverTimeTo, a key with the x_ prefix fills a property
                // without it, so "x_portTime" sets portTime; from xSequence on, the Kotlin names
                // keep an x prefix instead.
                30 -> portTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("portTime",
                        "x_portTime", reader)
                31 -> portDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("portDate",
                        "x_portDate", reader)
                32 -> aortTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aortTime",
                        "x_aortTime", reader)
                33 -> aortDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aortDate",
                        "x_aortDate", reader)
                34 -> isAmendable = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAmendable",
                        "x_isAmendable", reader)
                35 -> xField2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xField2",
                        "x_field2", reader)
                // "x_addressField1" fills floorInfo, which is optional, unlike its required
                // neighbours xField2 and handoverDate.
                36 -> floorInfo = nullableStringAdapter.fromJson(reader)
                37 -> handoverDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("handoverDate",
                        "x_handoverDate", reader)
                // "x_handoverPointTitle" fills handoverPoint; error messages use both names.
                38 -> handoverPoint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("handoverPoint",
                        "x_handoverPointTitle", reader)
                39 -> handoverPointId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("handoverPointId",
                        "x_handoverPointId", reader)
                40 -> handoverTimeFrom = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("handoverTimeFrom",
                        "x_handoverTimeFrom", reader)
                41 -> handoverTimeTo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("handoverTimeTo",
                        "x_handoverTimeTo", reader)
                42 -> xSequence = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xSequence",
                        "x_sequence", reader)
                43 -> xTotalEmployeeDiscount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xTotalEmployeeDiscount",
                        "x_totalEmployeeDiscount", reader)
                44 -> xTotalEmptiesReturned = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xTotalEmptiesReturned",
                        "x_totalEmptiesReturned", reader)
                45 -> xTotalProductsAmount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xTotalProductsAmount",
                        "x_totalProductsAmount", reader)
                46 -> xTotalServiceFee = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xTotalServiceFee",
                        "x_totalServiceFee", reader)
                // xTotalDeliveryFee accepts null, while the neighbouring fee and discount totals
                // are required and throw on null.
                47 -> xTotalDeliveryFee = nullableStringAdapter.fromJson(reader)
                48 -> xTotalServiceFeeDiscount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xTotalServiceFeeDiscount",
                        "x_totalServiceFeeDiscount", reader)
                49 -> xAddressLine3 = nullableStringAdapter.fromJson(reader)
                50 -> xAddressLine2 = nullableStringAdapter.fromJson(reader)
                51 -> xAddressLine1 = nullableStringAdapter.fromJson(reader)
                52 -> xCity = nullableStringAdapter.fromJson(reader)
                53 -> xZipCode = nullableStringAdapter.fromJson(reader)
                54 -> xHandoverServiceId = nullableStringAdapter.fromJson(reader)
                // isFloor may be absent, but when present it must be a non-null boolean, so
                // "isFloor": null throws here.
                55 -> isFloor = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFloor",
                        "isFloor", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the whole value, nested arrays and objects included, so the loop
                    // resumes at the next key; skipping only the name would leave the reader on a
                    // value where the loop expects a name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace once hasNext reports that no keys remain.
        reader.endObject()
        // Named arguments are evaluated in the order written, so when several required keys are
        // missing, only the first in this list is reported via missingProperty. Optional
        // properties are passed through, null included.
        return OrderDetailsDTO(
                buyerId= buyerId ?: throw Util.missingProperty("buyerId", "buyerId", reader),
                channel= channel ?: throw Util.missingProperty("channel", "channel", reader),
                _totalCost= _totalCost ?: throw Util.missingProperty("_totalCost", "grandTotal", reader),
                grandTotalCurrency= grandTotalCurrency ?: throw Util.missingProperty("grandTotalCurrency", "grandTotalCurrency", reader),
                lastUpdateDate= lastUpdateDate ?: throw Util.missingProperty("lastUpdateDate", "lastUpdateDate", reader),
                locked= locked ?: throw Util.missingProperty("locked", "locked", reader),
                orderExtendAttribute= orderExtendAttribute,
                orderId= orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
                orderStatus= orderStatus ?: throw Util.missingProperty("orderStatus", "orderStatus", reader),
                orderItems= orderItems ?: throw Util.missingProperty("orderItems", "orderItem", reader),
                orderTypeCode= orderTypeCode ?: throw Util.missingProperty("orderTypeCode", "orderTypeCode", reader),
                placedDate= placedDate ?: throw Util.missingProperty("placedDate", "placedDate", reader),
                prepareIndicator= prepareIndicator ?: throw Util.missingProperty("prepareIndicator", "prepareIndicator", reader),
                recordSetCount= recordSetCount ?: throw Util.missingProperty("recordSetCount", "recordSetCount", reader),
                recordSetStartNumber= recordSetStartNumber ?: throw Util.missingProperty("recordSetStartNumber", "recordSetStartNumber", reader),
                recordSetTotal= recordSetTotal ?: throw Util.missingProperty("recordSetTotal", "recordSetTotal", reader),
                resourceId= resourceId ?: throw Util.missingProperty("resourceId", "resourceId", reader),
                resourceName= resourceName ?: throw Util.missingProperty("resourceName", "resourceName", reader),
                shipAsComplete= shipAsComplete ?: throw Util.missingProperty("shipAsComplete", "shipAsComplete", reader),
                storeNameIdentifier= storeNameIdentifier ?: throw Util.missingProperty("storeNameIdentifier", "storeNameIdentifier", reader),
                storeUniqueID= storeUniqueID ?: throw Util.missingProperty("storeUniqueID", "storeUniqueID", reader),
                totalAdjustment= totalAdjustment ?: throw Util.missingProperty("totalAdjustment", "totalAdjustment", reader),
                totalAdjustmentCurrency= totalAdjustmentCurrency ?: throw Util.missingProperty("totalAdjustmentCurrency", "totalAdjustmentCurrency", reader),
                totalProductPrice= totalProductPrice ?: throw Util.missingProperty("totalProductPrice", "totalProductPrice", reader),
                totalProductPriceCurrency= totalProductPriceCurrency ?: throw Util.missingProperty("totalProductPriceCurrency", "totalProductPriceCurrency", reader),
                totalSalesTax= totalSalesTax ?: throw Util.missingProperty("totalSalesTax", "totalSalesTax", reader),
                phoneNumber= phoneNumber,
                comments= comments,
                totalShippingTax= totalShippingTax ?: throw Util.missingProperty("totalShippingTax", "totalShippingTax", reader),
                xBceFallbackStatus= xBceFallbackStatus,
                portTime= portTime ?: throw Util.missingProperty("portTime", "x_portTime", reader),
                portDate= portDate ?: throw Util.missingProperty("portDate", "x_portDate", reader),
                aortTime= aortTime ?: throw Util.missingProperty("aortTime", "x_aortTime", reader),
                aortDate= aortDate ?: throw Util.missingProperty("aortDate", "x_aortDate", reader),
                isAmendable= isAmendable ?: throw Util.missingProperty("isAmendable", "x_isAmendable", reader),
                xField2= xField2 ?: throw Util.missingProperty("xField2", "x_field2", reader),
                floorInfo= floorInfo,
                handoverDate= handoverDate ?: throw Util.missingProperty("handoverDate", "x_handoverDate", reader),
                handoverPoint= handoverPoint ?: throw Util.missingProperty("handoverPoint", "x_handoverPointTitle", reader),
                handoverPointId= handoverPointId ?: throw Util.missingProperty("handoverPointId", "x_handoverPointId", reader),
                handoverTimeFrom= handoverTimeFrom ?: throw Util.missingProperty("handoverTimeFrom", "x_handoverTimeFrom", reader),
                handoverTimeTo= handoverTimeTo ?: throw Util.missingProperty("handoverTimeTo", "x_handoverTimeTo", reader),
                xSequence= xSequence ?: throw Util.missingProperty("xSequence", "x_sequence", reader),
                xTotalEmployeeDiscount= xTotalEmployeeDiscount ?: throw Util.missingProperty("xTotalEmployeeDiscount", "x_totalEmployeeDiscount", reader),
                xTotalEmptiesReturned= xTotalEmptiesReturned ?: throw Util.missingProperty("xTotalEmptiesReturned", "x_totalEmptiesReturned", reader),
                xTotalProductsAmount= xTotalProductsAmount ?: throw Util.missingProperty("xTotalProductsAmount", "x_totalProductsAmount", reader),
                xTotalServiceFee= xTotalServiceFee ?: throw Util.missingProperty("xTotalServiceFee", "x_totalServiceFee", reader),
                xTotalDeliveryFee= xTotalDeliveryFee,
                xTotalServiceFeeDiscount= xTotalServiceFeeDiscount ?: throw Util.missingProperty("xTotalServiceFeeDiscount", "x_totalServiceFeeDiscount", reader),
                xAddressLine3= xAddressLine3,
                xAddressLine2= xAddressLine2,
                xAddressLine1= xAddressLine1,
                xCity= xCity,
                xZipCode= xZipCode,
                xHandoverServiceId= xHandoverServiceId
        ).apply {
            // When the key was absent, the isFloor value the object got at construction is kept;
            // with "isFloor": true it becomes true. Because it is assigned after construction,
            // isFloor must stay a writable property of OrderDetailsDTO.
            this.isFloor = isFloor ?: this.isFloor
        }
    }

    /**
     * Writes all 56 keys in options order, each taken from the same property fromJson fills, so a
     * read followed by a write uses the same key names, including grandTotal, orderItem, x_field3
     * and x_addressField1.
     */
    override fun toJson(writer: JsonWriter, value: OrderDetailsDTO?) {
        // Rejects a null value outright; as the message says, nullable call sites must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in a fixed order that matches the options table, though readers of this
        // output may accept them in any order, as fromJson does.
        writer.beginObject()
        writer.name("buyerId")
        stringAdapter.toJson(writer, value.buyerId)
        writer.name("channel")
        channelAdapter.toJson(writer, value.channel)
        // "grandTotal" carries _totalCost, matching the read side.
        writer.name("grandTotal")
        stringAdapter.toJson(writer, value._totalCost)
        writer.name("grandTotalCurrency")
        stringAdapter.toJson(writer, value.grandTotalCurrency)
        writer.name("lastUpdateDate")
        stringAdapter.toJson(writer, value.lastUpdateDate)
        writer.name("locked")
        stringAdapter.toJson(writer, value.locked)
        writer.name("orderExtendAttribute")
        // orderExtendAttribute may be null; the nullable list adapter writes it either way.
        nullableListOfOrderExtendAttributeAdapter.toJson(writer, value.orderExtendAttribute)
        writer.name("orderId")
        stringAdapter.toJson(writer, value.orderId)
        writer.name("orderStatus")
        orderStatusAdapter.toJson(writer, value.orderStatus)
        // The list goes out under the singular key "orderItem", the same key fromJson reads.
        writer.name("orderItem")
        listOfOrderItemAdapter.toJson(writer, value.orderItems)
        writer.name("orderTypeCode")
        stringAdapter.toJson(writer, value.orderTypeCode)
        writer.name("placedDate")
        stringAdapter.toJson(writer, value.placedDate)
        writer.name("prepareIndicator")
        stringAdapter.toJson(writer, value.prepareIndicator)
        writer.name("recordSetCount")
        stringAdapter.toJson(writer, value.recordSetCount)
        writer.name("recordSetStartNumber")
        stringAdapter.toJson(writer, value.recordSetStartNumber)
        writer.name("recordSetTotal")
        stringAdapter.toJson(writer, value.recordSetTotal)
        writer.name("resourceId")
        stringAdapter.toJson(writer, value.resourceId)
        writer.name("resourceName")
        stringAdapter.toJson(writer, value.resourceName)
        writer.name("shipAsComplete")
        stringAdapter.toJson(writer, value.shipAsComplete)
        writer.name("storeNameIdentifier")
        stringAdapter.toJson(writer, value.storeNameIdentifier)
        writer.name("storeUniqueID")
        stringAdapter.toJson(writer, value.storeUniqueID)
        writer.name("totalAdjustment")
        stringAdapter.toJson(writer, value.totalAdjustment)
        writer.name("totalAdjustmentCurrency")
        stringAdapter.toJson(writer, value.totalAdjustmentCurrency)
        writer.name("totalProductPrice")
        stringAdapter.toJson(writer, value.totalProductPrice)
        writer.name("totalProductPriceCurrency")
        stringAdapter.toJson(writer, value.totalProductPriceCurrency)
        writer.name("totalSalesTax")
        stringAdapter.toJson(writer, value.totalSalesTax)
        // Optional properties go through nullableStringAdapter. For a null value, the writer's
        // serializeNulls setting decides whether the key is written with null or left out.
        writer.name("x_field3")
        nullableStringAdapter.toJson(writer, value.phoneNumber)
        writer.name("comments")
        nullableStringAdapter.toJson(writer, value.comments)
        writer.name("totalShippingTax")
        stringAdapter.toJson(writer, value.totalShippingTax)
        writer.name("x_bceFallbackStatus")
        nullableStringAdapter.toJson(writer, value.xBceFallbackStatus)
        writer.name("x_portTime")
        stringAdapter.toJson(writer, value.portTime)
        writer.name("x_portDate")
        stringAdapter.toJson(writer, value.portDate)
        writer.name("x_aortTime")
        stringAdapter.toJson(writer, value.aortTime)
        writer.name("x_aortDate")
        stringAdapter.toJson(writer, value.aortDate)
        writer.name("x_isAmendable")
        stringAdapter.toJson(writer, value.isAmendable)
        writer.name("x_field2")
        stringAdapter.toJson(writer, value.xField2)
        // floorInfo goes out under "x_addressField1", mirroring the read side.
        writer.name("x_addressField1")
        nullableStringAdapter.toJson(writer, value.floorInfo)
        writer.name("x_handoverDate")
        stringAdapter.toJson(writer, value.handoverDate)
        writer.name("x_handoverPointTitle")
        stringAdapter.toJson(writer, value.handoverPoint)
        writer.name("x_handoverPointId")
        stringAdapter.toJson(writer, value.handoverPointId)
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
        nullableStringAdapter.toJson(writer, value.xTotalDeliveryFee)
        writer.name("x_totalServiceFeeDiscount")
        stringAdapter.toJson(writer, value.xTotalServiceFeeDiscount)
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
        writer.name("x_handoverServiceId")
        nullableStringAdapter.toJson(writer, value.xHandoverServiceId)
        // isFloor is written every time, so a value kept from construction during a read still
        // appears here as an explicit boolean.
        writer.name("isFloor")
        booleanAdapter.toJson(writer, value.isFloor)
        // Closes the object begun above; each name call above is paired with exactly one value
        // write, which JsonWriter requires before the next name or endObject.
        writer.endObject()
    }
}

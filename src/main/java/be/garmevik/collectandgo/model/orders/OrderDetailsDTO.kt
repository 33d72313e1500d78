/*
 * Maps one order-details JSON response onto a Kotlin object through a Moshi adapter generated at
 * build time, with each @Json name giving the JSON key read into the property below it. Properties
 * marked override fill the members that the Order and OrderDetails interfaces require, so one
 * parsed response can be used as either type. All amounts, dates and flags stay as the raw strings
 * from the payload. Two values are derived in the class body: totalCost and isFloor.
 */
package be.garmevik.collectandgo.model.orders

import be.garmevik.collectandgo.model.cart.OrderItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen fails parsing with a JsonDataException when a key for a non-null property is
 * absent or null, because no property has a default. Only the String? and List? properties accept
 * a missing key. totalCost is computed on every read and replaces every dot in grandTotal, so
 * "12.50" becomes "12,50". A value such as "1.234.50" would become "1,234,50". Because totalCost
 * and isFloor are declared in the body and not in the constructor, the generated equals, hashCode,
 * toString and copy leave them out.
 */
@JsonClass(generateAdapter = true)
data class OrderDetailsDTO(
    @Json(name = "buyerId")
    val buyerId: String,
    @Json(name = "channel")
    val channel: Channel,
    @Json(name = "grandTotal")
    val _totalCost: String,
    @Json(name = "grandTotalCurrency")
    val grandTotalCurrency: String,
    @Json(name = "lastUpdateDate")
    override val lastUpdateDate: String,
    @Json(name = "locked")
    val locked: String,
    @Json(name = "orderExtendAttribute")
    override val orderExtendAttribute: List<OrderExtendAttribute>?,
    @Json(name = "orderId")
    override val orderId: String,
    @Json(name = "orderStatus")
    override val orderStatus: OrderStatus,
    @Json(name = "orderItem")
    override val orderItems: List<OrderItem>,
    @Json(name = "orderTypeCode")
    val orderTypeCode: String,
    @Json(name = "placedDate")
    val placedDate: String,
    @Json(name = "prepareIndicator")
    val prepareIndicator: String,
    @Json(name = "recordSetCount")
    val recordSetCount: String,
    @Json(name = "recordSetStartNumber")
    val recordSetStartNumber: String,
    @Json(name = "recordSetTotal")
    val recordSetTotal: String,
    @Json(name = "resourceId")
    val resourceId: String,
    @Json(name = "resourceName")
    val resourceName: String,
    @Json(name = "shipAsComplete")
    val shipAsComplete: String,
    @Json(name = "storeNameIdentifier")
    val storeNameIdentifier: String,
    @Json(name = "storeUniqueID")
    val storeUniqueID: String,
    @Json(name = "totalAdjustment")
    override val totalAdjustment: String,
    @Json(name = "totalAdjustmentCurrency")
    val totalAdjustmentCurrency: String,
    @Json(name = "totalProductPrice")
    override val totalProductPrice: String,
    @Json(name = "totalProductPriceCurrency")
    val totalProductPriceCurrency: String,
    @Json(name = "totalSalesTax")
    val totalSalesTax: String,
    @Json(name = "x_field3")
    val phoneNumber: String?,
    @Json(name = "comments")
    val comments: String?,
    @Json(name = "totalShippingTax")
    val totalShippingTax: String,
    @Json(name = "x_bceFallbackStatus")
    val xBceFallbackStatus: String?,
    @Json(name = "x_portTime")
    override val portTime: String,
    @Json(name = "x_portDate")
    override val portDate: String,
    @Json(name = "x_aortTime")
    override val aortTime: String,
    @Json(name = "x_aortDate")
    override val aortDate: String,
    @Json(name = "x_isAmendable")
    override val isAmendable: String,
    @Json(name = "x_field2")
    val xField2: String,
    @Json(name = "x_addressField1")
    val floorInfo: String?,
    @Json(name = "x_handoverDate")
    override val handoverDate: String,
    @Json(name = "x_handoverPointTitle")
    override val handoverPoint: String,
    @Json(name = "x_handoverPointId")
    val handoverPointId: String,
    @Json(name = "x_handoverTimeFrom")
    override val handoverTimeFrom: String,
    @Json(name = "x_handoverTimeTo")
    override val handoverTimeTo: String,
    @Json(name = "x_sequence")
    val xSequence: String,
    @Json(name = "x_totalEmployeeDiscount")
    val xTotalEmployeeDiscount: String,
    @Json(name = "x_totalEmptiesReturned")
    override val xTotalEmptiesReturned: String,
    @Json(name = "x_totalProductsAmount")
    override val xTotalProductsAmount: String,
    @Json(name = "x_totalServiceFee")
    override val xTotalServiceFee: String,
    @Json(name = "x_totalDeliveryFee")
    override val xTotalDeliveryFee: String?,
    @Json(name = "x_totalServiceFeeDiscount")
    override val xTotalServiceFeeDiscount: String,
    @Json(name = "x_addressLine3")
    override val xAddressLine3: String?,
    @Json(name = "x_addressLine2")
    override val xAddressLine2: String?,
    @Json(name = "x_addressLine1")
    override val xAddressLine1: String?,
    @Json(name = "x_city")
    override val xCity: String?,
    @Json(name = "x_zipCode")
    override val xZipCode: String?,
    @Json(name = "x_handoverServiceId")
    override val xHandoverServiceId: String?
) : Order, OrderDetails {
    // Grand total shown with a comma as decimal separator
    override val totalCost: String
        get() = _totalCost.replace(".", ",")
    // isFloor is set once, when the object is constructed, and is true only when floorInfo is
    // exactly "1". A null value, "0" or "true" all give false. As a var it can be reassigned
    // later, and after that it no longer reflects floorInfo. Calling copy() runs the constructor
    // again, which recomputes isFloor from floorInfo and drops any value assigned by hand.
    var isFloor: Boolean = floorInfo == "1"
}

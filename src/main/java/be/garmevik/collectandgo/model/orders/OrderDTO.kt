/*
 * Turns one order record from JSON into an Order, using a Moshi adapter generated for this class.
 * Each constructor property is bound to a JSON key, and keys with an x_ prefix get plainer Kotlin
 * names, several of which implement Order members. Amounts, currencies, dates and flags are all
 * kept as strings and are not parsed here. The raw extended attributes are stored as they arrive,
 * and the Order view of them is filtered on each read.
 */
package be.garmevik.collectandgo.model.orders

import be.garmevik.collectandgo.controllers.activities.OtherReservation
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi fails to build the object when a non-nullable key without a default is missing or null.
 * The nullable properties may be missing or null, and a missing orderExtendAttribute key becomes
 * an empty list.
 */
@JsonClass(generateAdapter = true)
data class OrderDTO (

    @Json(name = "grandTotal")
    override val totalCost : String,
    @Json(name = "grandTotalCurrency")
    val grandTotalCurrency : String,

    @Json(name = "lastUpdateDate")
    override val lastUpdateDate : String?,

    @Json(name = "locked")
    val locked : String,

    @Json(name = "orderExtendAttribute")
    val orderExtendAttributeDTO : List<OrderExtendAttribute> = listOf(),

    @Json(name = "orderId")
    override val orderId : String,

    @Json(name = "orderStatus")
    override val orderStatus : OrderStatus,

    @Json(name = "totalAdjustment")
    override val totalAdjustment : String,

    @Json(name = "totalAdjustmentCurrency")
    val totalAdjustmentCurrency : String,

    @Json(name = "totalProductPrice")
    override val totalProductPrice : String,

    @Json(name = "totalProductPriceCurrency")
    val totalProductPriceCurrency : String,

    @Json(name = "x_aortDate")
    override val aortDate : String,

    @Json(name = "x_aortTime")
    override val aortTime : String,

    @Json(name = "x_portDate")
    override val portDate : String,

    @Json(name = "x_portTime")
    override val portTime : String,

    @Json(name = "x_isAmendable")
    override val isAmendable : String,

    @Json(name = "x_field2")
    val xField2 : String,

    @Json(name = "x_handoverDate")
    override val handoverDate : String,

    @Json(name = "x_handoverPointTitle")
    override val handoverPoint : String,

    @Json(name = "x_handoverTimeFrom")
    override val handoverTimeFrom : String,

    @Json(name = "x_handoverTimeTo")
    override val handoverTimeTo : String,
    @Json(name = "x_sequence")
    val xSequence : String,

    @Json(name = "x_totalEmployeeDiscount")
    val xTotalEmployeeDiscount : String,

    @Json(name = "x_totalEmptiesReturned")
    override val xTotalEmptiesReturned : String,

    @Json(name = "x_totalProductsAmount")
    override val xTotalProductsAmount : String,

    @Json(name = "x_totalServiceFee")
    override val xTotalServiceFee : String,

    @Json(name = "x_totalDeliveryFee")
    override val xTotalDeliveryFee : String?,

    @Json(name = "x_totalServiceFeeDiscount")
    override val xTotalServiceFeeDiscount : String,

    @Json(name = "x_handoverServiceId")
    override val xHandoverServiceId: String?,
    @Json(name = "x_addressId")
    val xAddressId: String?,

    @Json(name = "x_addressLine3")
    override val xAddressLine3: String?,

    @Json(name = "x_addressLine2")
    override val xAddressLine2: String?,

    @Json(name = "x_addressLine1")
    override val xAddressLine1: String?,

    @Json(name = "x_city")
    override val xCity: String?,

    @Json(name = "x_zipCode")
    override val xZipCode: String?

): Order {

    /**
     *  Only the attributes whose name matches an [OtherReservation] (case-insensitive).
     */
    override val orderExtendAttribute: List<OrderExtendAttribute> get()
    {
        // This getter has no backing field, so every read filters again and returns a new list. An
        // empty raw list gives an empty result.
        return orderExtendAttributeDTO.filter {
            // Each attribute is checked against every constant, so the work grows with attributes
            // times constants. An attribute name that differs from a constant's name only in
            // letter case still passes.
            OtherReservation.values().any{ reservation ->
                reservation.name.equals(
                    it.attributeName,
                    true
                )
            }
        }
    }

 }

/*
 * Cart is the Moshi-read model of the shopper's basket, with each JSON key mapped onto an
 * Orderable property. toOrder turns it into an Order only when all handover, port and aort date
 * and time fields are present. It copies the totals, id and status, and leaves the address fields
 * null. The extension properties below read items each time they are called. Because items is a
 * var, replacing the list changes what they report.
 */
package be.garmevik.collectandgo.model.cart

import be.garmevik.collectandgo.controllers.activities.OtherReservation
import be.garmevik.collectandgo.model.orders.Order
import be.garmevik.collectandgo.model.orders.OrderExtendAttribute
import be.garmevik.collectandgo.model.orders.OrderStatus
import be.garmevik.collectandgo.model.orders.Orderable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale
import be.garmevik.collectandgo.model.enums.Shop

/**
 * The generated adapter uses the empty default when orderItem is missing. It rejects input that
 * lacks a non-null field with no default, such as orderId or orderStatus.
 */
@JsonClass(generateAdapter = true)
data class Cart(
    @Json(name = "x_totalProductsAmount") override val xTotalProductsAmount: String?,
    @Json(name = "totalAdjustment") override val totalAdjustment: String,
    @Json(name = "x_totalEmptiesReturned") override val xTotalEmptiesReturned: String?,
    @Json(name = "x_totalServiceFee") override val xTotalServiceFee: String?,
    @Json(name = "x_totalDeliveryFee") override val xTotalDeliveryFee: String?,
    @Json(name = "x_totalServiceFeeDiscount") override val xTotalServiceFeeDiscount: String?,
    @Json(name = "x_grandTotal") override val totalCost: String?,
    @Json(name = "lastUpdateDate") override val lastUpdateDate: String?,
    @Json(name = "orderId") override val orderId: String,
    @Json(name = "orderStatus") override val orderStatus: OrderStatus,
    @Json(name="recordSetCount") val recordSetCount:Int,
    @Json(name="x_sequence") val sequence: Int,
    @Json(name = "orderItem") var items: ArrayList<OrderItem> = arrayListOf(),
    @Json(name="x_aortTime") override val aortTime:String?,
    @Json(name="x_aortDate") override val aortDate:String?,
    @Json(name="x_portTime") override val portTime:String?,
    @Json(name="x_portDate") override val portDate:String?,
    @Json(name="x_handoverDate") override val handoverDate:String?,
    @Json(name="x_handoverTimeFrom") override val handoverTimeFrom:String?,
    @Json(name="x_handoverTimeTo") override val handoverTimeTo:String?,
    @Json(name="x_handoverPointTitle") override val handoverPoint:String?,
    @Json(name="orderExtendAttribute") override var orderExtendAttribute:List<OrderExtendAttribute>?,
    @Json(name="totalProductPrice") override val totalProductPrice: String
)
    : Orderable, PotentialOrder

{
    // Returns null instead of a partial Order. For example, a cart with every handover field set
    // but portTime null yields null.
    override fun toOrder() : Order? {
        if(handoverDate!=null && handoverTimeFrom != null && handoverTimeTo != null && handoverPoint != null && portDate != null && portTime != null && aortDate != null && aortTime != null )
            return object : Order {
                // Every Order built from a cart is marked amendable, as the string "true" rather
                // than a Boolean.
                override val isAmendable = "true"
                override val totalProductPrice =  this@Cart.totalProductPrice
                // Each !! relies on the eight-field null check above. These are vals of the cart,
                // so they cannot become null between that check and this read.
                override val aortDate = this@Cart.aortDate!!
                override val aortTime = this@Cart.aortTime!!
                override val portDate = this@Cart.portDate!!
                override val portTime = this@Cart.portTime!!
                override val handoverDate = this@Cart.handoverDate!!
                override val handoverTimeFrom = this@Cart.handoverTimeFrom!!
                override val handoverTimeTo = this@Cart.handoverTimeTo!!
                override val handoverPoint = this@Cart.handoverPoint!!
                override val xTotalProductsAmount =  this@Cart.xTotalProductsAmount
                override val totalAdjustment =  this@Cart.totalAdjustment
                override val xTotalEmptiesReturned =  this@Cart.xTotalEmptiesReturned
                override val xTotalServiceFee =  this@Cart.xTotalServiceFee
                override val xTotalDeliveryFee = this@Cart.xTotalDeliveryFee
                override val xTotalServiceFeeDiscount = this@Cart.xTotalServiceFeeDiscount
                override val totalCost =  this@Cart.totalCost
                override val lastUpdateDate =  this@Cart.lastUpdateDate
                override val orderId = this@Cart.orderId
                override val orderStatus = this@Cart.orderStatus
                // Cart has no address or handover-service data, so these fields are always null on
                // the result.
                override val xAddressLine1: String? = null
                override val xAddressLine2: String? = null
                override val xAddressLine3: String? = null
                override val xCity: String? = null
                override val xHandoverServiceId: String? = null
                override val xZipCode: String? = null
                // Without attributes, every other reservation type defaults to "false"
                override val orderExtendAttribute: List<OrderExtendAttribute>? = this@Cart.orderExtendAttribute
                    ?: OtherReservation.values().map { OrderExtendAttribute(it.name.lowercase(Locale.getDefault()), "false") }.toList()
            }
        // Reached when at least one of the eight fields checked above is null.
        return null
    }
}

/**
 * Lists each shop once, in Shop.values() declaration order, not in item order. For example, items
 * from Garmevik, Garmevik and BioPlanet give two entries ordered as the enum declares them.
 */
val Cart.shops: List<Shop> get() = buildList {
    for (shop in Shop.values()) {
        if (items.any { it.shop == shop }) add(shop)
    }
}

/**
 * True only when the cart holds both BioPlanet and Garmevik items.
 */
val Cart.isMixed: Boolean get() = hasBioProducts && hasGarmevikProducts

/**
 * Compares shop codes rather than enum identity, so any Shop whose code equals BioPlanet's also
 * counts.
 */
val Cart.hasBioProducts: Boolean get() = items.any { it.shop.code == Shop.BioPlanet.code }

val Cart.hasGarmevikProducts: Boolean get() = items.any { it.shop.code == Shop.Garmevik.code }

/**
 * True as soon as there is one item, whatever its quantity or shop.
 */
val Cart.hasItems: Boolean get() = items.size > 0

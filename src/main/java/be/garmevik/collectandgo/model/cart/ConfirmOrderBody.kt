/*
 * Request body that confirms an order, sent with JSON keys equal to the property names.
 */
package be.garmevik.collectandgo.model.cart

import be.garmevik.collectandgo.getSession
import be.garmevik.collectandgo.model.orders.OrderExtendAttribute
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only orderId is required. catalogId defaults to getSession().catalogId, read each time the
 * constructor runs without it.
 */
@JsonClass(generateAdapter = true)
data class ConfirmOrderBody(
  @Json(name = "orderId") val orderId: String,
  @Json(name = "orderExtendAttribute") val orderExtendAttribute: List<OrderExtendAttribute>? =
   null,
  @Json(name = "catalogId") val catalogId: String? = getSession().catalogId,
  @Json(name = "orderComments") val orderComments: String? = null,
  @Json(name = "orderPhoneNumber") val orderPhoneNumber: String? = null
)

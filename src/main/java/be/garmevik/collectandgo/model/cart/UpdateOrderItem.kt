package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This is an class used to request an update of an item.
 *
 * @param quantity The quantity of the product.
 * @param orderItemId Used to identify the shoppingCart item
 */
@JsonClass(generateAdapter = true)
data class UpdateOrderItem(
  @Json(name = "quantity") val quantity: String,
  @Json(name = "orderItemId") val orderItemId: String,
  @Json(name = "xitem_field2") val xitem_field2: String?,
)

/*
 * Request body naming the one order item to delete.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteOrderBody(
  @Json(name = "orderItemId") val orderItemId: String
)

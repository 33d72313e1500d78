/*
 * Holds a shipping charge policy's name, type and uniqueID, each a required non-null JSON string.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UsableShippingChargePolicy(
  @Json(name = "name")
  val name: String,
  @Json(name = "type")
  val type: String,
  @Json(name = "uniqueID")
  val uniqueID: String,
)

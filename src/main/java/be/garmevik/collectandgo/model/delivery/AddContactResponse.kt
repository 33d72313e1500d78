/*
 * Moshi model of the reply. Its JSON key userId is read into the property named primary.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddContactResponse(
  @Json(name = "userId") val primary: String,
  @Json(name = "addressId") val addressId: String
)

/*
 * Response carrying an optional address id from the JSON name "addressId".
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdateContactResponse(@Json(name = "addressId") val addressId: String?)

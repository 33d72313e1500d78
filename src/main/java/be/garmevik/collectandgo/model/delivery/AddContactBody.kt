/*
 * JSON body for adding a contact address, mapped by Moshi under these keys. Only zipCode, city and
 * addressLine must be given; the other fields fall back to the defaults shown.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddContactBody(
    @Json(name = "zipCode") val zipCode: String,
    @Json(name = "country") val country: String = "BE",
    @Json(name = "city") val city: String,
    @Json(name = "nickName") val nickName: String = NickName.ALTERNATIVE.keyName,
    @Json(name = "attributes")
    val attributes: List<AddFloorKey> = listOf(AddFloorKey("2")),
    @Json(name = "addressLine") val addressLine: List<String>,
    @Json(name = "primary") val primary: String = "false",
)

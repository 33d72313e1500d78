/*
 * Request body that pairs a required customer list with a client context that defaults to
 * ClientContextXtra().
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidateAddressBody(
        @Json(name = "clientContext")
        val context: ClientContextXtra = ClientContextXtra(),
        @Json(name = "customer")
        val customer: CustomerList
)

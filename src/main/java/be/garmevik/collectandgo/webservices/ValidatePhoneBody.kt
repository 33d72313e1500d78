/*
 * Has the same shape as the address body: a required customer list plus a client context that
 * defaults to ClientContextXtra().
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidatePhoneBody(
        @Json(name = "clientContext")
        val context: ClientContextXtra = ClientContextXtra(),
        @Json(name = "customer")
        val customer: CustomerList
)

/*
 * Holds a customer's phones and optional address; absent keys fall back to an empty list and null.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
        generateAdapter = true
)
data class CustomerList(
        @Json(name = "phones") val phones: List<CustomerPhone> = listOf(),
        @Json(name = "address") val address: CustomerAddress? = null
)

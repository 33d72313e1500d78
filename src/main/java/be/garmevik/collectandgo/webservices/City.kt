/*
 * Postcode and city name read from JSON.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class City(@Json(name = "postcode") val postcode: String,
                @Json(name = "name") val name: String) {
    /**
     * Postcode, a space, then name: "9000" and "Gent" give "9000 Gent".
     */
    val suggestionName = "$postcode $name"
}

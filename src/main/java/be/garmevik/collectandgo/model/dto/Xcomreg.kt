/*
 * Holds one string setting. isAvailable is true only for exactly "1", so "true" gives false.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Xcomreg(
        @Json(name = "value")
        val value: String) {
    val isAvailable: Boolean

    init {
        isAvailable = value == "1"
    }
}

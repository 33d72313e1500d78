/*
 * City search reply read by Moshi, valid only when msg is "SUCCESS" and tooMany is false.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchCityResponse(@Json(name = "list") val cityList: List<City> = emptyList(),
                              @Json(name = "tooMany") val tooMany: Boolean,
                              @Json(name = "msg") val msg: String,
                              @Json(name = "val") val value: List<ValidationResponseValue>) {
    val isValid = msg == "SUCCESS" && !tooMany
    /**
     * Empty string when the validation list is empty or its first message is null.
     */
    val showableMessage: String = value.firstOrNull()?.errorMsg ?: ""
}

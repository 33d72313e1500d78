/*
 * Holds a street-search reply with its street names, a status message and validation entries.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchStreetResponse(
    @param:Json(name = "list") val streetsList: List<String> = emptyList(),
    @param:Json(name = "msg") val msg: String,
    @param:Json(name = "val") val value: List<ValidationResponseValue>
) {
    val isValid = msg == "SUCCESS"
    /**
     * This is an empty string when the value list is empty or the first entry's errorMsg is null.
     */
    val showableMessage = value.firstOrNull()?.errorMsg.orEmpty()
}

/*
 * Request body carrying the product ids to add, written to JSON as "productIds".
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddItemToListBody(@Json(name = "productIds") val productIds: List<String>)

/*
 * Pairs an attribute name with its value, both strings, under JSON keys of the same names.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderExtendAttribute(
	@Json(name = "attributeName") val attributeName: String,
	@Json(name = "attributeValue") val attributeValue: String
)

/*
 * Describes one name/value attribute of a cart item, which defaults to attributeName "deltaCheck"
 * and attributeValue "Y".
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ItemAttribute(
    @Json(name = "attributeName")
    val attributeName: String = "deltaCheck",
    @Json(name = "attributeValue")
    val attributeValue: String = "Y"

    )

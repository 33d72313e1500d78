/*
 * Wraps the basket item list read from the JSON key basketItems, defaulting to empty.
 */
package be.garmevik.collectandgo.model.basketContext

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BasketItems(
    @Json(name = "basketItems")
    val listOfBasketItems: List<BasketItem>? = emptyList()
)

/*
 * Holds the product ids returned for missed favourites and reports whether any of them matches the
 * Shop.BioPlanet or Shop.Garmevik code.
 */
package be.garmevik.collectandgo.model.cart

import be.garmevik.collectandgo.model.enums.Shop
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MissedFavouritesResponse(
    @Json(name = "productIds")
    val productIds: List<ProductId>
) {
    fun hasBio() = productIds.any { it.shopId == Shop.BioPlanet.code }
    fun hasClp() = productIds.any { it.shopId == Shop.Garmevik.code }
}

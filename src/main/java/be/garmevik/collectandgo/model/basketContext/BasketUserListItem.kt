package be.garmevik.collectandgo.model.basketContext

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model for an item in a shopping list. Additional value-objects hold the data of the products.
 * @see BasketUserList
 */
@JsonClass(generateAdapter = true)
data class BasketUserListItem(
    @Json(name = "categoryName") val categoryName: String?,
    @Json(name = "products") val products: List<BasketUserListProductItem?>?
)

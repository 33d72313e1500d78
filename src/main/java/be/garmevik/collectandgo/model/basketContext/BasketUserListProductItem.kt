package be.garmevik.collectandgo.model.basketContext

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model for a product item in a shopping list.
 */
@JsonClass(generateAdapter = true)
data class BasketUserListProductItem(
    @Json(name = "productId") val productId: String?,
    @Json(name = "available") val available: Boolean?,
    @Json(name = "itemPartNumber") val itemPartNumber: String?,
    @Json(name = "productName")  val productName: String?
)

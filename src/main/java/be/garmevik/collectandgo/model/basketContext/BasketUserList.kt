/*
 * Holds one user list mapped from JSON keys of the same names; every property is nullable and none
 * has a default value.
 */
package be.garmevik.collectandgo.model.basketContext

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BasketUserList (
    @Json(name = "listId")
    val listId: String?,
    @Json(name = "identifier")
    val identifier: String?,
    @Json(name = "listItems")
    val listItems: List<BasketUserListItem>?,
    @Json(name = "shopType")
    val shopType: String?,
    @Json(name = "listType")
    val listType: String?,
    )

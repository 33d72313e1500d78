/*
 * Holds a comment for an order item and a flag to remember it, mapped by Moshi to snake_case JSON
 * keys.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentBody(
    @Json(name = "catentry_id") val catentryId: String,
    @Json(name = "orderitem_id") val orderItemId: String,
    @Json(name = "comments") val comments: String,
    @Json(name = "remember_comments") val rememberComments: Boolean,
)

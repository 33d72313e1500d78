/*
 * Maps the single-letter order status codes in JSON to named order states.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.Json

enum class OrderStatus {
    @Json(name = "M")
    Amendable,
    @Json(name = "P")
    Pending,
    @Json(name = "C")
    Closed,
    @Json(name = "V")
    CutOffPassed,
    @Json(name = "X")
    Deleted
}

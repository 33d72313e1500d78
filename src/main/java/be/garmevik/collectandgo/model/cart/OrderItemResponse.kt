/*
 * Holds one order's JSON response: a required orderId, optional item ids, and date parts kept as
 * separate strings that getDate joins into a Date.
 */
package be.garmevik.collectandgo.model.cart

import com.dalreza.framework.logmodule.Log
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@JsonClass(generateAdapter = true)
data class OrderItemResponse(
    @Json(name = "orderId") val orderId: String,
    @Json(name = "orderItem") val orderItem: List<OrderItemIdResponse>?,
    @Json(name = "x_DAY") val dayName: String?,
    @Json(name = "x_YEAR") val year: String?,
    @Json(name = "x_DATE") val day: String?,
    @Json(name = "x_TIME") val time: String?,
    @Json(name = "x_MONTH") val month: String?,
    @Json(name = "x_availableQuantity") val availableQuantity: String?
) {
    fun getDate(): Date? {
        // A null part is inserted as the text null, which then fails to parse.
        val dateStr = "$day $month $year"
        var date: Date? = null

        try {
            val simpleDate = SimpleDateFormat("d MMM yyyy", Locale.ENGLISH)
            date = simpleDate.parse(dateStr)
        } catch (ex: ParseException) {
            Log.error("ParseException occured: ", ex)
        }
        return date
    }
}

/*
 * Holds a list of OrderDTO entries plus record-set count, start number, total and resource fields,
 * all as strings. When the "Order" key is absent, the list is empty.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderHistory(
	@Json(name = "Order") val order: List<OrderDTO> = emptyList(),
	@Json(name = "recordSetCount") val recordSetCount: String,
	@Json(name = "recordSetStartNumber") val recordSetStartNumber: String,
	@Json(name = "recordSetTotal") val recordSetTotal: String,
	@Json(name = "resourceId") val resourceId: String,
	@Json(name = "resourceName") val resourceName: String
)

/*
 * Holds the basket context that Moshi reads from JSON and writes back to JSON. It bundles the
 * chosen shop and catalogs, the basket items, and the store or order IDs. It also carries the
 * handover slot and address, plus the user's lists and the shops that are available or reserved.
 */
package be.garmevik.collectandgo.model.basketContext

import be.garmevik.collectandgo.model.enums.LangId
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BasketContextDTO(

    @Json(name = "shopName") val shop: Shop,
    @Json(name = "catalogId") val catalogId: String,
    @Json(name = "bioCatalogId") val bioCatalogId: String?,
    @Json(name = "clpCatalogId") val clpCatalogId: String?,
    @Json(name = "basket") val basket: BasketItems,
    @Json(name = "storeId") val storeId: String?,
    @Json(name = "orderId") val orderId: String?,
    @Json(name = "shopIsNotAvailable") val shopIsNotAvailable: Boolean?,
    @Json(name = "userId") val userId: String?,
    @Json(name = "isAmendOrder") val isAmendOrder: Boolean = false,
    @Json(name = "langId") val langId: LangId?,
    @Json(name = "reservedShops") val reservedShops: List<String>?,
    @Json(name = "availableShops") val availableShops: List<String>?,
    @Json(name = "region") val region: String,
    @Json(name = "userLists") val userLists: List<BasketUserList>?,
    @Json(name = "top250") val top250: List<String>?,
    @Json(name = "portTime") val portTime: String?,
    @Json(name = "portDate") val portDate: HandoverDate?,
    @Json(name = "aortTime") val aortTime: String?,
    @Json(name = "aortDate") val aortDate: HandoverDate?,
    @Json(name = "collectionPointId") val collectionPointId: String?,
    @Json(name = "handoverPointTitle") val handoverPointTitle: String?,
    @Json(name = "handoverDate") val handoverDate: HandoverDate?,
    @Json(name = "handoverTimeFrom") val handoverTimeFrom: String?,
    @Json(name = "handoverTimeTo") val handoverTimeTo: String?,
    @Json(name = "addressId") val addressId: String?,
    @Json(name = "handoverServiceId") val handoverServiceId: String?,
    @Json(name = "amendableOrders") val amendableOrderList: List<String>?,
)

/*
 * Declares Retrofit coroutine endpoints that read and delete previously used handover points and
 * reserve one for the current order. Catalog, order and language defaults are taken from the
 * shared session each time a method is called. A null query value is left out of the URL rather
 * than sent empty.
 */
package be.garmevik.collectandgo.webservices.demo

import be.garmevik.collectandgo.model.handoverwindows.ReserveHandoverPointResponse
import be.garmevik.collectandgo.model.pickuppoints.PickupPointHistory
import be.garmevik.collectandgo.model.pickuppoints.PickupPointHistoryDelete
import be.garmevik.collectandgo.session
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *
 * WCS service interface for webservice calls requiring a token
 *
 */
interface WCSServiceTokenSuspendDemo {

    /**
     * branchId has no default and is inserted unencoded. Passing null drops it, leaving only
     * langId on the delete request.
     */
    @DELETE("STOREID/handoverPoints/deleteprevioushop")
    suspend fun deletePreviousShop(
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId,
        @Query(value = "branchId", encoded = true) branchId: String?
    ): PickupPointHistoryDelete

    /**
     * Get the previous selected pickup point
     *
     * @param catalogId Retailer specific catalog id
     * @param orderId ID of the current order
     * @param langId Current langID
     */
    @GET(value = "STOREID/handoverPoints/getprevioushops")
    suspend fun getPreviousShop(
        @Query(value = "catalogId", encoded = true) catalogId: String? = session.catalogId,
        @Query(value = "orderId", encoded = true) orderId: String? = session.orderId,
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId
    ): PickupPointHistory

    /**
     * The reservation is a POST without a body: catalog, handover point and order all travel as
     * query parameters. Only orderId falls back to the session, so callers must supply the other
     * two.
     */
    @POST(value = "STOREID/handoverPoints/reserve")
    suspend fun selectPickupPoint(
        @Query(value = "catalogId", encoded = true) catalogId: String?,
        @Query(value = "handoverPointId", encoded = true) handoverPointId: String?,
        @Query(value = "orderId", encoded = true) orderId: String? = session.orderId
    ): ReserveHandoverPointResponse
}

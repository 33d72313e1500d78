/*
 * Suspend endpoints for the customer's previous handover points and for reserving a handover
 * point, all defaulting to the handover point gateway. Language and order ids default to session
 * values read at call time.
 */
package be.garmevik.collectandgo.webservices.syst

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.model.handoverwindows.ReserveHandoverPointResponse
import be.garmevik.collectandgo.model.pickuppoints.PickupPointHistory
import be.garmevik.collectandgo.model.pickuppoints.PickupPointHistoryDelete

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WCSServiceTokenSuspend {

    @GET("{gateway}/v1/store/90004/handoverPoints/getprevioushops")
    suspend fun getPreviousShop(
        @Path(value = "gateway", encoded = true) gateway: String = Constants.HANDOVERPOINT_SVC,
        @Query(value = "catalogId", encoded = true) catalogId: String? = session.catalogId,
        @Query(value = "orderId", encoded = true) orderId: String? = session.orderId,
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId
    ): PickupPointHistory

    /**
     * branchId follows the defaulted langId and has no default, so callers pass it by name. The
     * request has no body, and the branch to delete travels only as a query parameter.
     */
    @DELETE("{gateway}/v1/store/90004/handoverPoints/deleteprevioushop")
    suspend fun deletePreviousShop(
        @Path(value = "gateway", encoded = true) gateway: String = Constants.HANDOVERPOINT_SVC,
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId,
        @Query(value = "branchId", encoded = true) branchId: String?
    ): PickupPointHistoryDelete

    /**
     * getRange defaults to true. catalogId and handoverPointId have no defaults, so unlike the
     * other calls the catalog id is not taken from the session. A null value leaves its parameter
     * out of the query.
     */
    @POST("{gateway}/v1/store/90004/handoverPoints/reserve")
    suspend fun selectPickupPoint(
        @Path(value = "gateway", encoded = true) gateway: String = Constants.HANDOVERPOINT_SVC,
        @Query(value = "getRange", encoded = true) ranged: Boolean = true, 
        @Query(value = "catalogId", encoded = true) catalogId: String?, 
        @Query(value = "handoverPointId", encoded = true) handoverPointId: String?,
        @Query(value = "orderId", encoded = true) orderId: String? = session.orderId
    ): ReserveHandoverPointResponse
}

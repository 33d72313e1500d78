/*
 * Declares a Retrofit suspend call that fetches the home delivery map image espot for a store in a
 * given language.
 */
package be.garmevik.collectandgo.webservices.demo

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.espots.EspotResponsString
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EspotService {

    /**
     * This path resolves against the base URL; both defaults are read on each call, so they follow
     * the current config and session values.
     */
    @GET("{STOREID}/espot/HOME_DELIVERY_MAP_IMAGE")
    suspend fun getStaticMapImage(
        @Path(value = "STOREID", encoded = true) storeId: String= RemoteConfigSession.storeId ?: "90004",
        @Query(value = "langId", encoded = true) langId: String=session.currentLanguageId
    ): EspotResponsString


}

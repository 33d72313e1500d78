/*
 * Declares one Retrofit GET to an absolute URL, which replaces the client's base URL, so every
 * call reaches that fixed store path.
 */
package be.garmevik.collectandgo.webservices.demo

import be.garmevik.collectandgo.session

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The stockCheck parameter fills the source query, defaulting to web.
 */
interface WCSHostService {

    // Get basketcontent to retrieve JSESSIONID
    @GET("https://api.shop.example/gateway/ecomfoodb2c.eshop.wcsbasketcontextsvc/v1/store/90004/basketcontent/getbasketcontextdata")
    suspend fun getJSessionID(@Query("langId", encoded = true) langId: String = session.currentlangId,
                              @Query("source", encoded = true) stockCheck: String ="web"
    ): Any
}

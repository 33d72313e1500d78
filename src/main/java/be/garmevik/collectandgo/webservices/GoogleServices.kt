/*
 * Declares Retrofit suspend calls to outside hosts: place autocompletion from the Google Places
 * API and a lookup of onboarding content. Both use absolute URLs, so Retrofit ignores its
 * configured base URL for them.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.PlaceSuggestions
import be.garmevik.collectandgo.model.espots.EspotResponsString
import be.garmevik.collectandgo.session

import com.dalreza.framework.extensions.getString

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface GoogleServices {

    @GET("https://maps.googleapis.com/maps/api/place/autocomplete/json")
    suspend fun getSuggestions(
        @Query("input", encoded = true) input: String,
        @Query("components", encoded = true) countries: String = "country:be|country:lu",
        @Query("types", encoded = true) types: String = "(regions)",
        @Query("language", encoded = true) language: String = session.currentLanguageId,
        @Query("key", encoded = true) key: String = R.string.google_maps_key.getString()
    ): PlaceSuggestions

    @GET("http://www.espots.example/test/espots/{version}")
    suspend fun getOnBoardingUrl(
        @Path("version", encoded = true) gateway: String
    ): EspotResponsString


}

/*
 * Declares Retrofit suspend endpoints of an address and phone middleware: city and street lookups
 * for autocompletion, and validation of a full address or a phone block. Each call puts the
 * session's current language id into the path unless a language is passed in, and each reply is
 * parsed into a typed response.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.session

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface EcustomerMWUnauth {

    @GET("/ecustomerdatamw/rest/v1/{language}/get/cities")
    suspend fun autoSearchCities(@Path("language",encoded = true) language:String = session.currentLanguageId,
    @Query("client",encoded = true) client:String = "xtra",
    @Query("countryCode",encoded = true) countryCode:String = "BE",
    @Query("search",encoded = true) search:String):SearchCityResponse

    @GET("ecustomerdatamw/rest/v1/{language}/get/streets")
    suspend fun autoSearchStreets(@Path("language",encoded = true) language:String = session.currentLanguageId,
                                  @Query("client",encoded = true) client:String = "cogowcsbe",
                                  @Query("countryCode",encoded = true) countryCode:String = "BE",
                                  @Query("postcode",encoded = true) zipCode:String,
                                  @Query("town",encoded = true) town:String,
                                  @Query("search",encoded = true) search:String):SearchStreetResponse

    @POST("/ecustomerdatamw/rest/v1/{language}/val/block/address")
    suspend fun validateFullAddress(@Path("language",encoded = true) language:String = session.currentLanguageId,  @Body body: ValidateAddressBody):ValidationResponse

    @POST("/ecustomerdatamw/rest/v2/{language}/val/block/phones")
    suspend fun validatePhone(@Path("language",encoded = true) language:String = session.currentLanguageId,  @Body body: ValidatePhoneBody):ValidationResponse
}

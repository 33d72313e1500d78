/*
 * Declares Retrofit suspend calls for pickup points: a search around coordinates returning a list,
 * and a detail lookup by branch id, both sending a place type id that defaults to "6".
 */
package be.garmevik.collectandgo.webservices.demo

import be.garmevik.collectandgo.model.pickuppoints.PickupPointData
import be.garmevik.collectandgo.model.pickuppoints.PickupPointDetails
import retrofit2.http.GET
import retrofit2.http.Query

interface CGPlacesServices {

    /**
     * The absolute URL makes Retrofit ignore its base URL, values are sent unescaped, and passing
     * radius = null leaves that parameter out.
     */
    @GET("https://places-api.example/ecgplacesmw/v1/LANGUAGE/places/searchPlaces")
    suspend fun searchPlaces(
        @Query(value = "latitude", encoded = true) latitude: Double,
        @Query(value = "longitude", encoded = true) longitude: Double,
        @Query(value = "radius", encoded = true) radius: Int? = 15,
        @Query(value = "placeTypeId", encoded = true) featureId: String = "6"
    ): List<PickupPointData>

    /**
     * A null branchId leaves the parameter out, as Retrofit skips null query values.
     */
    @GET("https://places-api.example/ecgplacesmw/v1/LANGUAGE/places/getByBranchIdAndPlaceType")
    suspend fun getDetailsByBranchId(
        @Query(value = "branchId", encoded = true) branchId: String?,
        @Query(value = "placeTypeId", encoded = true) placeTypeId: String= "6"
    ): PickupPointDetails

}

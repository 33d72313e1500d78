/*
 * Retrofit suspend endpoints for pickup point lookup and search, fallback handover points, recipe
 * details and mapping recipe ingredients to products. Each method fills its first path segment
 * from Constants, and most language, catalog and order ids default to values read from the global
 * session. Kotlin evaluates those defaults on every call, so later calls pick up session changes.
 * Callers usually pass only the request-specific ids, and the methods must be called from a
 * coroutine. Every parameter is marked encoded, so Retrofit inserts values without
 * percent-encoding them, and any value with reserved URL characters has to be encoded beforehand.
 */
package be.garmevik.collectandgo.webservices.syst

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.pickuppoints.PickupPointDetails
import be.garmevik.collectandgo.model.pickuppoints.PickupPointFallBackDataList
import be.garmevik.collectandgo.model.pickuppoints.SearchPlacesResponse
import be.garmevik.collectandgo.model.recipe.AddIngredientsBody
import be.garmevik.collectandgo.model.recipe.IngredientsResponse
import be.garmevik.collectandgo.model.recipe.RecipeDetailResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WCSServiceSuspend {

    /**
     * A null branchId drops the query parameter from the URL, because Retrofit leaves out null
     * query values. The placeTypeId value defaults to "6", the same default that searchPlaces
     * sends.
     */
    @GET("{gateway}/v1/store/90004/storelocator/gethandoverpoint")
    suspend fun getDetailsByBranchId(
        @Path(value = "gateway", encoded = true) gateway: String = Constants.STORELOCATOR_SVC,
        @Query(value = "branchId", encoded = true) branchId: String?,
        @Query(value = "placeTypeId", encoded = true) placeTypeId: String = "6",
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId
    ): PickupPointDetails


    /**
     * Coordinates have no default and must be supplied. Radius defaults to 15, and passing null
     * omits the parameter entirely. The argument named featureId is sent as placeTypeId.
     */
    @GET("{gateway}/v1/store/90004/storelocator/searchplace")
    suspend fun searchPlaces(
        @Path(value = "gateway", encoded = true) gateway: String = Constants.STORELOCATOR_SVC,
        @Query(value = "latitude",encoded = true) latitude: Double,
        @Query(value = "longitude",encoded = true) longitude: Double, 
        @Query(value = "radius", encoded = true) radius: Int? = 15, 
        @Query(value = "placeTypeId", encoded = true) featureId: String = "6",
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId
    ): SearchPlacesResponse


    /**
     * Catalog and order ids come from the session by default, and the language comes from
     * session.currentlangId rather than currentLanguageId.
     */
    @GET("{gateway}/v1/store/90004/handoverPoints/getfallbackhops")
    suspend fun getFallbackHops(
        @Path(value = "gateway", encoded = true) gateway: String = Constants.HANDOVERPOINT_SVC,
        @Query(value = "catalogId", encoded = true) catalogId: String? = session.catalogId,
        @Query(value = "orderId", encoded = true) orderId: String? = session.orderId,
        @Query(value = "langId", encoded = true) langId: String = session.currentlangId
    ): PickupPointFallBackDataList


    /**
     * The recipe id fills a second path segment. The quantity default is read from
     * RemoteConfigSession on each call.
     */
    @GET("{gateway}/v1/store/90004/recipes/details/recipeIds/{recipeId}")
    suspend fun getRecipeDetail(
        @Path(value = "gateway", encoded = true) gateway: String = Constants.RECIPE_SVC,
        @Path(value = "recipeId", encoded = true) recipeId: String?,
        @Query(value = "langId", encoded = true) language: String = session.currentlangId,
        @Query(value = "quantity", encoded = true) quantity: Int = RemoteConfigSession.getDefaultRecipeQuantity
    ): RecipeDetailResponse

    /**
     * Unlike the other calls, the language goes out under the query name "language". The
     * multiplier is sent as the string "1" unless given. handoverDate has no default, so callers
     * must pass it, and the body is serialized by the converter configured on the Retrofit
     * instance.
     */
    @POST("{gateway}/v1/store/90004/recipes/productsForIngredients")
    suspend fun getProductsForIngredients(
        @Path(value = "gateway", encoded = true) gateway: String = Constants.RECIPE_SVC,
        @Query(value = "catalogId", encoded = true) catalogId: String? = session.catalogId,
        @Query(value = "handoverDate", encoded = true) handoverDate: String?,
        @Query(value = "language", encoded = true) langId: String = session.currentLanguageId,
        @Query(value = "multiplier", encoded = true) multiplier: String = "1",
        @Body body : AddIngredientsBody
    ) : IngredientsResponse
}

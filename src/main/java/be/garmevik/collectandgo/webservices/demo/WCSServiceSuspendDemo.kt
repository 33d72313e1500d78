/*
 * Declares Retrofit coroutine endpoints for recipe details, for products that match recipe
 * ingredients and for fallback pickup points. Each call suspends and returns the deserialized body
 * directly, so a non-2xx reply arrives as an HttpException rather than as a wrapped result.
 * Omitted arguments are read from the shared session and RemoteConfigSession at the moment of the
 * call, so requests follow whatever those objects hold then. Language values here come from
 * session.currentlangId.
 */
package be.garmevik.collectandgo.webservices.demo

import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.pickuppoints.PickupPointFallBackDataList
import be.garmevik.collectandgo.model.recipe.AddIngredientsBody
import be.garmevik.collectandgo.model.recipe.IngredientsResponse
import be.garmevik.collectandgo.model.recipe.RecipeDetailResponse
import be.garmevik.collectandgo.session
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 *
 * WCS service interface for webservice calls
 *
 */
interface WCSServiceSuspendDemo {

    /**
     * recipeId goes into the path unencoded and must not be null, because Retrofit rejects a null
     * path value. quantity falls back to the remote-config recipe quantity.
     */
    @GET("STOREID/recipes/details/recipeIds/{recipeId}")
    suspend fun getRecipeDetail (
        @Path(value = "recipeId", encoded = true) recipeId: String?,
        @Query(value = "langId", encoded = true) language: String = session.currentlangId,
        @Query(value = "quantity", encoded = true) quantity: Int = RemoteConfigSession.getDefaultRecipeQuantity
    ): RecipeDetailResponse

    /**
     * Query values are sent as given, and null ones are dropped, so a null handoverDate leaves
     * that parameter out. multiplier defaults to the string "1", and the language goes under the
     * key "language".
     */
    @POST("STOREID/recipes/productsForIngredients")
    suspend fun getProductsForIngredients (
        @Query(value = "catalogId", encoded = true) catalogId: String? = session.catalogId,
        @Query(value = "handoverDate", encoded = true) handoverDate: String?,
        @Query(value = "language", encoded = true) langId: String = session.currentlangId,
        @Query(value = "multiplier", encoded = true) multiplier: String = 1.toString(),
        @Body body: AddIngredientsBody
    ) : IngredientsResponse

    /**
     * catalogId and orderId fall back to the session. If either is null in the session, it is
     * simply absent from the query.
     */
    @GET("STOREID/handoverPoints/getfallbackhops")
    suspend fun getFallbackHops(
        @Query(value = "catalogId", encoded = true) catalogId: String? = session.catalogId,
        @Query(value = "orderId", encoded = true) orderId: String? = session.orderId,
        @Query(value = "langId", encoded = true) langId: String = session.currentlangId
    ) : PickupPointFallBackDataList
}

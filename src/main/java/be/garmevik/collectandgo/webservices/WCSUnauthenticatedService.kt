/*
 * Exposes a singleton facade whose methods each make one suspend call on either
 * ecogoAuthenticatedSuspend or wcsServiceSuspend and return that result, nearly always unchanged.
 * It holds no state of its own. Some default arguments are read from session or
 * RemoteConfigSession on every call, so they follow the current session values. A few methods
 * adapt the call: getProductsById chooses an endpoint by list size, getXComRegValues turns
 * failures into null, and searchPlaces returns only the list inside the response.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.ecogoAuthenticatedSuspend
import be.garmevik.collectandgo.extensions.commaSeparated
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.assortment.AssortmentEntryResponse
import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.assortment.ProductViewsWithDetailsByIdResponse
import be.garmevik.collectandgo.model.dto.LoginBody
import be.garmevik.collectandgo.model.dto.LoginResponse
import be.garmevik.collectandgo.model.dto.ProductDataResponse
import be.garmevik.collectandgo.model.dto.SearchResponse
import be.garmevik.collectandgo.model.dto.WCSDefaults
import be.garmevik.collectandgo.model.dto.XcomRegValues
import be.garmevik.collectandgo.model.espots.EspotResponsString
import be.garmevik.collectandgo.model.espots.EspotResponse
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindowsResponse
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.pickuppoints.PickupPointData
import be.garmevik.collectandgo.model.pickuppoints.PickupPointDetails
import be.garmevik.collectandgo.model.pickuppoints.PickupPointFallBackDataList
import be.garmevik.collectandgo.model.recipe.AddIngredientsBody
import be.garmevik.collectandgo.model.recipe.IngredientsResponse
import be.garmevik.collectandgo.model.recipe.RecipeDetailResponse
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsServiceSuspend
import retrofit2.Call

object WCSUnauthenticatedService {
    suspend fun login(body: LoginBody): LoginResponse = ecogoAuthenticatedSuspend.login(body = body)

    /**
     * Returns the Retrofit Call without running it, so nothing is sent until the caller executes
     * or enqueues it. Each Call can be run only once.
     */
    fun loginCall(body: LoginBody): Call<LoginResponse> = ecogoAuthenticatedSuspend.loginCall(body = body)

    /**
     * Any value the underlying call returns is discarded, and this method returns Unit. Exceptions
     * still reach the caller.
     */
    suspend fun getJSessionId() {
        ecogoAuthenticatedSuspend.getJSessionId()
    }

    suspend fun assortmentTop(): AssortmentEntryResponse {
        return ecogoAuthenticatedSuspend.assortmentTop()
    }

    suspend fun assortmentByParent(uniqueId: String?): AssortmentEntryResponse {
        return ecogoAuthenticatedSuspend.assortmentByParent(uniqueId = uniqueId)
    }

    suspend fun getWindows(handoverPointId: String?): HandoverWindowsResponse =
        ecogoAuthenticatedSuspend.getWindows(handoverPointId = handoverPointId)

    suspend fun productViewByCategory(
        categoryId: String?,
        orderBy: Int,
        facets: List<String>?,
        pageNumber: Int?,
        pageSize: Int = 50,
        searchSource: String? = null
    ): ProductViewsResponse {
        // Named arguments let the parameter order differ from this method's order. A null
        // pageNumber or searchSource is passed through as given, and pageSize is 50 unless the
        // caller sets it.
        return ecogoAuthenticatedSuspend.productViewByCategory(
            categoryId = categoryId,
            orderBy = orderBy,
            facets = facets,
            pageSize = pageSize,
            pageNumber = pageNumber,
            searchSource = searchSource
        )
    }

    suspend fun productViewByIdDetails(
        articleId: String?,
        catalogId: String?
    ): ProductViewsWithDetailsByIdResponse {
        return ecogoAuthenticatedSuspend.productViewByIdDetails(articleId = articleId, catalogId = catalogId)
    }

    suspend fun getDefaults(): WCSDefaults {
        return ecogoAuthenticatedSuspend.getDefaults()
    }

    /**
     * The catalogId default is read from session.catalogId each time the method is called, not
     * once.
     */
    suspend fun getProductsById(
        productIds: List<String>? = null,
        orderBy: Int = 1,
        facets: List<String>? = null,
        customFilter: String? = null,
        catalogId: String? = session.catalogId
    ): ProductViewsResponse {
        // The size check is false for both a null list and an empty list, so both take the
        // multi-id branch. For example, listOf("a") calls getProductsById with "a" and drops
        // customFilter, while a list of two ids calls getProductsByIds.
        return if (productIds?.size == 1) {
            // For only 1 product, use the alternative end-point
            ecogoAuthenticatedSuspend.getProductsById(
                productIds = productIds[0],
                catalogId = catalogId,
                orderBy = orderBy,
                facets = facets
            )
        } else {
            // A null productIds list becomes an empty string here. Any non-null list, including an
            // empty one, is joined through commaSeparated.
            ecogoAuthenticatedSuspend.getProductsByIds(
                productIds = productIds?.commaSeparated ?: "",
                catalogId = catalogId,
                orderBy = orderBy,
                facets = facets,
                customFilter = customFilter
            )
        }
    }

    suspend fun getProductsBySearch(
        searchTerm: String?,
        orderBy: Int = 1,
        facets: List<String>? = null,
        pageSize: Int = 50,
        pageNumber: Int? = null,
        filterExpression: String? = null,
        handoverDate: String? = null
    ): ProductViewsResponse = ecogoAuthenticatedSuspend.getProductsBySearch(
        searchTerm = searchTerm,
        orderBy = orderBy,
        facets = facets,
        pageSize = pageSize,
        pageNumber = pageNumber,
        handoverDate = handoverDate,
        filterExpression = filterExpression
    )

    suspend fun getKeywordsBySearch(searchTerm: String?): SearchResponse =
        ecogoAuthenticatedSuspend.getKeywordsBySearch(searchTerm = searchTerm)

    /**
     * Any Exception is logged and turned into a null result, so callers must handle null. Errors
     * that are not Exceptions still propagate.
     */
    suspend fun getXComRegValues(valueName: String?): XcomRegValues? = try {
        ecogoAuthenticatedSuspend.getXComRegValues(valueName = valueName)
    } catch (e: Exception) {
        e.logException()
        null
    }

    suspend fun getAlternatives(
        productId: String?,
        catalogId: String? = null
    ): ProductViewsResponse = ecogoAuthenticatedSuspend.getAlternatives(productId = productId, catalogId = catalogId)

    suspend fun getNoServiceCostActions(): EspotResponse = ecogoAuthenticatedSuspend.getNoServiceCostActions()

    suspend fun getRecipe(): EspotResponsString = ecogoAuthenticatedSuspend.getRecipe()

    suspend fun getBanner(bannerKey: String?): EspotResponsString =
        ecogoAuthenticatedSuspend.getBanner(bannerKey = bannerKey)

    suspend fun getProductData(
        filterQuery: String?
    ): ProductDataResponse = ecogoAuthenticatedSuspend.getProductData(filterQuery = filterQuery)

    suspend fun getRecipeNavigationList(): EspotResponsString = ecogoAuthenticatedSuspend.getRecipeNavigationList()

    suspend fun getRecipeHeader(path: String?): EspotResponsString =
        ecogoAuthenticatedSuspend.getThemeRecipeHeader(path = path)

    /**
     * This overload and the next both accept a single String argument. Kotlin prefers the
     * candidate that fills no parameter with a default, so getRecipeDetail("x") resolves here. The
     * next overload needs a named recipeId or an explicit quantity.
     */
    suspend fun getRecipeDetail(path: String?): EspotResponsString =
        ecogoAuthenticatedSuspend.getThemeRecipes(path = path)

    /**
     * Uses wcsServiceSuspend rather than the espot endpoint used above. The quantity default is
     * read from RemoteConfigSession on each call.
     */
    suspend fun getRecipeDetail(
        recipeId: String?,
        quantity: Int = RemoteConfigSession.getDefaultRecipeQuantity
    ): RecipeDetailResponse = wcsServiceSuspend.getRecipeDetail(recipeId = recipeId, quantity = quantity)

    /**
     * The radius defaults to 15 but may be passed as null. Only the searchplace list of the
     * response is returned, and any other response data is dropped.
     */
    suspend fun searchPlaces(
        latitude: Double,
        longitude: Double,
        radius: Int? = 15
    ): List<PickupPointData> = wcsServiceSuspend.searchPlaces(
        latitude = latitude,
        longitude = longitude,
        radius = radius
    ).searchplace

    suspend fun getDetailsByBranchId(
        branchId: String?
    ): PickupPointDetails = wcsServiceSuspend.getDetailsByBranchId(branchId = branchId)

    suspend fun getFallbackHops(): PickupPointFallBackDataList = wcsServiceSuspend.getFallbackHops()

    /**
     * The handoverDate and body are forwarded as given, with no checks.
     */
    suspend fun getProductsForIngredients(
        handoverDate: String?,
        body: AddIngredientsBody
    ): IngredientsResponse = wcsServiceSuspend.getProductsForIngredients(handoverDate = handoverDate, body = body)
}

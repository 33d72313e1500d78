/*
 * Declares the HTTP endpoints the app calls for product lookup, search, the category tree,
 * editorial espot content, handover windows, shop defaults, configuration values and login, as an
 * interface that Retrofit implements. Each method fills a URL template whose first segment is a
 * gateway service name, followed by version, language and often catalog segments. Most of those
 * values default to properties of the shared session object, read at the moment each call is made,
 * so session state must be set before any call that depends on it. All methods suspend except two,
 * which return a Retrofit Call for callback or blocking use.
 */
package be.garmevik.collectandgo.webservices.syst

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.model.assortment.AssortmentEntryResponse
import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.assortment.ProductViewsWithDetailsByIdResponse
import be.garmevik.collectandgo.model.dto.LoginBody
import be.garmevik.collectandgo.model.dto.LoginResponse
import be.garmevik.collectandgo.model.dto.ProductDataResponse
import be.garmevik.collectandgo.model.dto.SearchResponse
import be.garmevik.collectandgo.model.dto.WCSDefaults
import be.garmevik.collectandgo.model.dto.XComRegNames
import be.garmevik.collectandgo.model.dto.XcomRegValues
import be.garmevik.collectandgo.model.espots.EspotKey
import be.garmevik.collectandgo.model.espots.EspotResponsString
import be.garmevik.collectandgo.model.espots.EspotResponse
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindowsResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin evaluates the default arguments below on each call, not once, so a change to the
 * session's language, catalog or handover date affects the next request. Every gateway path value
 * is inserted without encoding, so a caller can pass a different service name to route a request
 * elsewhere. A suspend method returns the decoded body and throws on a non-success HTTP status.
 */
interface EcogoAuthenticatedSuspend {

    /**
     * Fetches alternatives for a single product. Retrofit rejects a null value for a path
     * parameter, so both productId and the session catalogId must be non-null here. A null session
     * handoverDate turns into a null query value, and Retrofit then leaves handover-date out of
     * the URL.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/catalogs/{catalogId}/products/{productId}/alternatives")
    suspend fun getAlternatives(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.productretrsvc", //[optional]
            @Path(encoded = true, value = "productId") productId: String?,
            @Path(encoded = true, value = "catalogId") catalogId: String? = session.catalogId,
            @Path(encoded = true, value = "language") langId: String = session.currentLanguageId,
            @Query(encoded = true, value = "handover-date") handoverDate: String? = session.handoverDate?.yyyymmdd
    ): ProductViewsResponse

    /**
     * The filter-query value is marked as already encoded, so the caller must percent-encode any
     * reserved characters itself. A null filterQuery drops the parameter rather than sending an
     * empty one.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/catalogs/{catalogId}/products/product-data")
    suspend fun getProductData(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.productretrsvc",//[optional]
            @Path(encoded = true, value = "language") langId: String = session.currentLanguageId,
            @Path(encoded = true, value = "catalogId") catalogId: String? = session.catalogId,
            @Query(encoded = true, value = "handover-date") handoverDate: String? = session.handoverDate?.yyyymmdd,
            @Query(encoded = true, value = "filter-query") filterQuery: String?
    ): ProductDataResponse

    /**
     * productIds goes into the path verbatim because it is marked encoded, so separators inside it
     * reach the server unchanged. Each entry in facets becomes its own repeated facet query
     * parameter. Unlike getProductsById, this endpoint also accepts a custom-filter-expr value.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/catalogs/{catalogId}/products/by-ids/{listIds}")
    suspend fun getProductsByIds(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.productretrsvc",//[optional]
            @Path("language") language: String = session.currentLanguageId,
            @Path(encoded = true, value = "listIds") productIds: String,
            @Path(encoded = true, value = "catalogId") catalogId: String? = session.catalogId,
            @Query(encoded = true, value = "order-by") orderBy: Int = 1,
            @Query(encoded = true, value = "facet") facets: List<String>? = null,
            @Query(encoded = true, value = "handover-date") handoverDate: String? = session.handoverDate?.yyyymmdd,
            @Query(encoded = true, value = "custom-filter-expr") customFilter: String? = null
    ): ProductViewsResponse

    /**
     * The ids are sent as a query parameter, not as a path segment. This is one of the few query
     * values not marked encoded, so Retrofit percent-encodes the listIds string itself.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/catalogs/{catalogId}/products/by-commercial-ids")
    suspend fun getProductsByCommercialIds(
        @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.productretrsvc",//[optional]
        @Path(encoded = true, value = "catalogId") catalogId: String? = session.catalogId,
        @Path(encoded = true, value = "language") langId: String = session.currentLanguageId,
        @Query(encoded = true, value = "handover-date") handoverDate: String? = session.handoverDate?.yyyymmdd,
        @Query( value = "commercial-product-ids") listIds: String
    ): ProductViewsResponse

    /**
     * Calls the by-id path instead of by-ids, and takes no custom filter. The other parameters and
     * their defaults match getProductsByIds.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/catalogs/{catalogId}/products/by-id/{listIds}")
    suspend fun getProductsById(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.productretrsvc",
            @Path("language") language: String = session.currentLanguageId,
            @Path(encoded = true, value = "listIds") productIds: String,
            @Path(encoded = true, value = "catalogId") catalogId: String? = session.catalogId,
            @Query(encoded = true, value = "order-by") orderBy: Int = 1,
            @Query(encoded = true, value = "facet") facets: List<String>? = null,
            @Query(encoded = true, value = "handover-date") handoverDate: String? = session.handoverDate?.yyyymmdd
    ): ProductViewsResponse


    /**
     * Uses the search gateway, not the retrieval gateway. searchTerm is left unencoded, so
     * Retrofit escapes user input such as spaces. The default filter is built from the current
     * catalog; for catalogId "A1" it becomes x_productstock:A1*_Y. Results are paged 50 per
     * request, and a null pageNumber omits the page parameter.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/catalogs/{catalogId}/products/search")
    suspend fun getProductsBySearch(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.productsearchsvc", //[optional]
            @Path(encoded = true, value = "catalogId") catalogId: String? = session.catalogId,
            @Path(encoded = true, value = "language") langId: String = session.currentLanguageId,
            @Query(value = "search-term") searchTerm: String?,
            @Query(encoded = true, value = "order-by") orderBy: Int = 1,
            @Query(encoded = true, value = "facet") facets: List<String>? = null,
            @Query(encoded = true, value = "size") pageSize: Int = 50,
            @Query(encoded = true, value = "page") pageNumber: Int? = null,
            @Query(encoded = true, value = "handover-date") handoverDate: String? = session.handoverDate?.yyyymmdd,
            @Query(encoded = true, value = "custom-filter-expr") filterExpression: String? = "x_productstock:" + session.catalogId + "*_Y"
    ): ProductViewsResponse

    /**
     * orderBy has no default here, unlike the other product listings, so every caller has to
     * choose one. The stock filter is typed as a non-null String, so it is always sent.
     * profile-name defaults to a fixed search profile string.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/catalogs/{catalogId}/products/by-category/{categoryId}")
    suspend fun productViewByCategory(
        @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.productretrsvc",
        @Path("language") language: String = session.currentLanguageId,
        @Path(encoded = true, value = "catalogId") catalogId: String? = session.catalogId,
        @Path("categoryId") categoryId: String?,
        @Query(encoded = true, value = "order-by") orderBy: Int,
        @Query(encoded = true, value = "facet") facets: List<String>? = null,
        @Query(encoded = true, value = "profile-name") profileName: String = "X_IBM_findProductsByCategory",
        @Query(encoded = true, value = "size") pageSize: Int = 50,
        @Query(encoded = true, value = "page") pageNumber: Int? = null,
        @Query( encoded = true, value = "custom-filter-expr") customFilter: String = "x_productstock:" + session.catalogId + "*_Y",
        @Query( encoded = true, value = "handover-date") handoverDate: String? = session.handoverDate?.yyyymmdd,
        @Query( encoded = true, value = "search-source") searchSource: String? = null

    ):  ProductViewsResponse

    /**
     * With no key given, it loads the espot named by session.weekmenuId. The result is decoded as
     * a string-bodied espot response.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/espots/{RECIPE_KEY}")
    suspend fun getRecipe(
        @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.espotretrsvc",
        @Path(encoded = true, value = "language") langId: String = session.currentLanguageId,
        @Path(encoded = true, value = "RECIPE_KEY") recipeKey: String = session.weekmenuId
    ): EspotResponsString

    /**
     * The espot key is fixed in the path, so only the language varies between calls.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/espots/ESPOT_themerecipesAPP_navigation")
    suspend fun getRecipeNavigationList(
        @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.espotretrsvc",
        @Path("language") language: String = session.currentLanguageId,
    ): EspotResponsString

    /**
     * Builds the same request as productViewByIdDetails but returns a Call. Nothing is sent until
     * the caller executes or enqueues it. articleId is not marked encoded, so Retrofit
     * percent-encodes characters such as slashes in it.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/catalogs/{catalogId}/products/by-ids/{articleId}")
    fun productViewByIdDetailsCallback(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.productretrsvc",//[optional]
            @Path("language") language: String = session.currentLanguageId,
            @Path("articleId") articleId: String?,
            @Path(encoded = true, value = "catalogId") catalogId: String? = session.catalogId,
            @Query(encoded = true, value = "handover-date") handoverDate: String? = session.handoverDate?.yyyymmdd
    ): Call<ProductViewsWithDetailsByIdResponse>

    /**
     * This suspend form of the same by-ids request decodes to the detailed response type. Its
     * articleId is encoded by Retrofit, whereas productIds in getProductsByIds is inserted
     * verbatim.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/catalogs/{catalogId}/products/by-ids/{articleId}")
    suspend fun productViewByIdDetails(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.productretrsvc",//[optional]
            @Path("language") language: String = session.currentLanguageId,
            @Path("articleId") articleId: String?,
            @Path(encoded = true, value = "catalogId") catalogId: String? = session.catalogId,
            @Query(encoded = true, value = "handover-date") handoverDate: String? = session.handoverDate?.yyyymmdd
    ): ProductViewsWithDetailsByIdResponse

    /**
     * The store segment is fixed in the path. No return type is declared, so callers get no value
     * back and use the call only for whatever effect the response has on the session.
     */
    @GET("{gateway}/v1/store/90004/startsession")
    suspend fun getJSessionId(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.ecfwcseshopsessionsvc"
    )

    /**
     * Takes only a gateway and a language, so it is one of the endpoints that does not require
     * session.catalogId.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/shop")
    suspend fun getDefaults(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.shopselectsvc",//[optional]
            @Path("language") language: String = session.currentLanguageId
    ): WCSDefaults

    /**
     * By default it asks for windows from session.dateStringFutureDay(1) through
     * session.dateStringFutureDay(7), and both dates are computed when the call is made.
     * handoverPointId is nullable, and a null value drops the handover-point-id parameter.
     */
    @GET("{gateway}/v1/v2/{language}/stores/cogo/handoverwindows")
    suspend fun getWindows(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.handoverwindowselectsvc",//[optional]
            @Path("language") language: String = session.currentLanguageId,
            @Query(encoded = true, value = "handover-point-id") handoverPointId: String?,
            @Query(encoded = true, value = "from") handoverDateFrom: String = session.dateStringFutureDay(1),
            @Query(encoded = true, value = "till") handoverDateTill: String = session.dateStringFutureDay(7),
            @Query(encoded = true, value = "handover-service-id") handoverServiceId: String = session.handOverServiceId
    ): HandoverWindowsResponse

    /**
     * Shares the search gateway and catalog path with getProductsBySearch but calls the
     * suggestions resource. searchTerm is sent under the key term, not search-term.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/catalogs/{catalogId}/products/search-suggestions")
    suspend fun getKeywordsBySearch(
        @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.productsearchsvc", //[optional]
        @Path(encoded = true, value = "catalogId") catalogId: String? = session.catalogId,
        @Path(encoded = true, value = "language") langId: String = session.currentLanguageId,
        @Query(value = "term") searchTerm: String?
    ): SearchResponse

    /**
     * uniqueId selects the parent category and must be non-null to fill the path. depth-and-limit
     * is sent as the literal default string unless the caller overrides it.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/catalogs/{catalogId}/categories/{uniqueId}/subcategories")
    suspend fun assortmentByParent(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.salescategoryretrsvc",//[optional]
            @Path(encoded = true, value = "uniqueId") uniqueId: String?,
            @Path(encoded = true, value = "language") language: String = session.currentLanguageId,
            @Path(encoded = true, value = "catalogId") catalogId: String? = session.catalogId,
            @Query(encoded = true, value = "depth-and-limit") depthLimit: String = "-1"
    ): AssortmentEntryResponse

    /**
     * Returns the top-level categories for the current catalog. Together with assortmentByParent
     * it lets callers walk the category tree one level at a time.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/catalogs/{catalogId}/categories/topcategories")
    suspend fun assortmentTop(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.salescategoryretrsvc",//[optional]
            @Path("language") language: String = session.currentLanguageId,
            @Path(encoded = true, value = "catalogId") catalogId: String? = session.catalogId
    ): AssortmentEntryResponse

    /**
     * The espot key defaults to the key EspotKey.NoServiceCost provides, and the response decodes
     * to EspotResponse rather than the string variant.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/espots/{ESPOT_KEY}")
    suspend fun getNoServiceCostActions(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.espotretrsvc",//[optional]
            @Path(encoded = true, value = "language") langId: String = session.currentLanguageId,
            @Path(encoded = true, value = "ESPOT_KEY") espotKey: String = EspotKey.NoServiceCost.getKey()
    ): EspotResponse

    /**
     * Callback form of login. It posts the LoginBody to the same retrieve-tokens path with the
     * client query defaulting to cogoapp, and the request is only sent once the returned Call is
     * executed or enqueued.
     */
    @POST("{gateway}/v1/v1/stores/cogo/retrieve-tokens")
    fun loginCall(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.customerloginsvc",//[optional]
            @Query(encoded = true, value = "client") client: String = "cogoapp",
            @Body body: LoginBody
    ): Call<LoginResponse>
    
    /**
     * The login path has no language segment and no session-derived defaults, so it can run before
     * the session's language or catalog is set.
     */
    @POST("{gateway}/v1/v1/stores/cogo/retrieve-tokens")
    suspend fun login(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.customerloginsvc",//[optional]
            @Query(encoded = true, value = "client") client: String = "cogoapp",
            @Body body: LoginBody
    ): LoginResponse

    /**
     * With no name given, it asks for the DefaultWeightStep configuration value. Passing null
     * omits the name query entirely.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/xcomreg/value")
    suspend fun getXComRegValues(
            @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.eshopconfigretrsvc", //[optional]
            @Path(encoded = true, value = "language") langId: String = session.currentLanguageId,
            @Query(encoded = true, value = "name") valueName: String? = XComRegNames.DefaultWeightStep.parameterName
    ): XcomRegValues

    /**
     * path is inserted unencoded, so a caller can pass a key that contains slashes. The request is
     * identical to getThemeRecipeHeader.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/espots/{path}")
    suspend fun getThemeRecipes(
        @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.espotretrsvc",
        @Path("language") language: String = session.currentLanguageId,
        @Path(encoded = true, value = "path") path : String?
    ): EspotResponsString

    /**
     * Sends the same espot request as getThemeRecipes. The two differ only in the method name
     * callers use.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/espots/{path}")
    suspend fun getThemeRecipeHeader(
        @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.espotretrsvc",
        @Path("language") language: String = session.currentLanguageId,
        @Path(encoded = true, value = "path") path : String?,
    ): EspotResponsString
    /**
     * The banner key comes only from the caller and has no default. A null key fails when Retrofit
     * fills the path.
     */
    @GET("{gateway}/v1/v1/{language}/stores/cogo/espots/{BANNER_KEY}")
    suspend fun getBanner(
        @Path(encoded = true, value = "gateway") gateway: String = "ecomfoodb2c.eshop.espotretrsvc",
        @Path(encoded = true, value = "language") langId: String = session.currentLanguageId,
        @Path(encoded = true, value = "BANNER_KEY") bannerKey: String?
    ): EspotResponsString

}

/*
 * Declares Retrofit endpoints for the category tree, product lists and details, search, espot
 * content, shop defaults, a named configuration value, alternatives and login. Every method except
 * loginCall suspends and returns the deserialized body, throwing HttpException on a non-2xx reply.
 * Catalog and language defaults are read from the shared session on each call, so updating the
 * session changes later requests without touching callers. Values flagged encoded are inserted as
 * given and must already be URL-safe. Path ids without that flag are percent-encoded by Retrofit.
 */
package be.garmevik.collectandgo.webservices.demo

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
import be.garmevik.collectandgo.session
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 *
 * WCS service interface for unauthenticated webservice calls
 *
 */
interface WCSUnauthenticatedServiceDemo {

    /**
     * Top level CatalogEntries
     */
    @GET("STOREID/categoryview/@top")
    suspend fun assortmentTop(
        @Query(value = "catalogId", encoded = true) catalogId: String? = session.catalogId,
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId
    ): AssortmentEntryResponse


    /**
     * Default
     */
    @GET("STOREID/shop")
    suspend fun getDefaults(): WCSDefaults

    /**
     * When no name is passed, the request asks for DEFAULT_WEIGHT_STEP. An explicit null removes
     * the name parameter altogether.
     */
    @GET("STOREID/xcomreg/getcomregvalue")
    suspend fun getXComRegValues(
        @Query(value = "name", encoded = true) valueName: String? = "DEFAULT_WEIGHT_STEP"
    ): XcomRegValues

    /**
     * Filterd products
     */
    @GET("STOREID/productdata")
    suspend fun getProductData(
        @Query(value = "catalogId", encoded = true) catalogId: String? = session.catalogId,
        @Query(value = "filterQuery", encoded = true) filterQuery: String?,
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId
    ): ProductDataResponse

    /**
     * Assortment children by parent Id
     */
    @GET("STOREID/categoryview/byParentCategory/{uniqueId}")
    suspend fun assortmentByParent(
        @Path(value = "uniqueId", encoded = false) uniqueId: String?,
        @Query(value = "catalogId", encoded = true) catalogId: String? = session.catalogId,
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId
    ): AssortmentEntryResponse


    /**
     * Productviews by category
     */
    @GET("STOREID/productview/byCategory/{categoryId}")
    suspend fun  productViewByCategory(
        @Path(value = "categoryId", encoded = false) categoryId: String?,
        @Query(value = "catalogId", encoded = true) catalogId: String? = session.catalogId,
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId,
        @Query(value = "orderBy", encoded = true) orderBy: Int,
        @Query(value = "facet", encoded = true) facets: List<String>? = null,
        @Query(value = "profileName", encoded = true) profileName: String = "X_IBM_findProductsByCategory",
        @Query(value = "pageSize", encoded = true) pageSize: Int = 50,
        @Query(value = "pageNumber", encoded = true) pageNumber: Int? = null
    ): ProductViewsResponse

    /**
     * Product details by ID
     */
    @GET("STOREID/productview/byId/{articleId}")
    suspend fun productViewByIdDetails(
        @Path(value = "articleId", encoded = false) articleId: String?,
        @Query(value = "catalogId", encoded = true) catalogId: String? = session.catalogId,
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId
    ): ProductViewsWithDetailsByIdResponse

    /**
     * Productviews by a list of product ids
     */
    @GET("STOREID/productview/byIds")
    suspend fun getProductsById(
        @Query(value = "catalogId", encoded = true) catalogId: String? = session.catalogId,
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId,
        @Query(value = "id", encoded = true) productIds: List<String>,
        @Query(value = "orderBy", encoded = true) orderBy: Int = 1,
        @Query(value = "facet", encoded = true) facets: List<String>? = null,
        @Query(value = "pageSize", encoded = true) pageSize: Int = 50,
        @Query(value = "pageNumber", encoded = true) pageNumber: Int? = null
    ): ProductViewsResponse

    /**
     * Search
     */
    @GET("STOREID/sitecontent/keywordSuggestionsByTerm/{searchTerm}")
    suspend fun getKeywordsBySearch(
        @Path(value="searchTerm") searchTerm: String?,
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId,
        @Query(value = "catalogId", encoded = true) catalogId: String? = session.catalogId
    ): SearchResponse


    /**
     * The default filter is built from session.catalogId, not from the catalogId argument, so
     * overriding catalogId alone leaves the filter unchanged. With a session catalog id of "123",
     * it sends x_productstock:123*_Y unencoded. Passing null drops the filter. The search term is
     * percent-encoded because encoded is left false. Each facet element becomes its own facet
     * parameter, and a null pageNumber omits paging.
     */
    @GET("STOREID/productview/bySearchTerm/{searchTerm}")
    suspend fun getProductsBySearch(
        @Path(value="searchTerm") searchTerm: String?,
        @Query(value = "catalogId", encoded = true) catalogId: String? = session.catalogId,
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId,
        @Query(value = "orderBy", encoded = true) orderBy: Int = 1,
        @Query(value = "facet", encoded = true) facets: List<String>? = null,
        @Query(value = "pageSize", encoded = true) pageSize: Int = 50,
        @Query(value = "pageNumber", encoded = true) pageNumber: Int? = null,
        @Query(value = "customFilterExpr", encoded = true) filterExpression: String? ="x_productstock:" + session.catalogId + "*_Y"
    ): ProductViewsResponse

    /**
     * bannerKey is put into the path unencoded, so a key with reserved characters must be encoded
     * by the caller. A null key is rejected by Retrofit before any request is made.
     */
    @GET("STOREID/espots/{BANNER_KEY}")
    suspend fun getBanner(
        @Path(value = "BANNER_KEY", encoded = true) bannerKey: String?,
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId
    ): EspotResponsString


    /**
     * recipeKey defaults to session.weekmenuId and is non-nullable, so the path segment is always
     * filled. It is still inserted without encoding.
     */
    @GET(value = "STOREID/espot/{RECIPE_KEY}")
    suspend fun getRecipe(
        @Path(value = "RECIPE_KEY", encoded = true) recipeKey: String = session.weekmenuId,
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId
    ): EspotResponsString

    /**
     * The espot key is fixed in the path, so only the language varies. Unlike getBanner and
     * getRecipe, the body is read as EspotResponse.
     */
    @GET(value = "STOREID/espot/APP_TEST_SERVICE_COST_ACTION")
    suspend fun getNoServiceCostActions(
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId
    ): EspotResponse

    /**
     * The LoginBody is serialized by the converter configured on the Retrofit instance. A rejected
     * login surfaces as a thrown HttpException instead of a LoginResponse.
     */
    @POST(value = "STOREID/colloginidentity")
    suspend fun login(
        @Body body: LoginBody
    ): LoginResponse

    /**
     * Same endpoint and body as login, but this returns an unexecuted Call. The caller runs it
     * with execute or enqueue, and its Response exposes the status and error body without
     * throwing.
     */
    @POST(value = "STOREID/colloginidentity")
    fun loginCall(
        @Body body: LoginBody
    ): Call<LoginResponse>

    /**
     *  Alternatives
     */
    @GET("STOREID/alternateProducts")
    suspend fun getAlternatives(
        @Query(value = "productId", encoded = true) productId: String?,
        @Query(value = "catalogId", encoded = true) catalogId: String? = session.catalogId,
        @Query(value = "langId", encoded = true) langId: String = session.currentLanguageId
    ): ProductViewsResponse

}

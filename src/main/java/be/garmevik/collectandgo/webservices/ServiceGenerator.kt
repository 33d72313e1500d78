/*
 * Builds the app's shared networking setup: a set of preconfigured OkHttp clients, a Moshi
 * instance that holds the app's custom JSON adapter factories, and functions that join a client, a
 * base URL and converter factories into a Retrofit. All clients are created once, when the object
 * is first accessed, and they share one connection pool. Each create function returns a new
 * Retrofit and reads the moshi getter, which builds a fresh Moshi on every call. Callers pick an
 * authenticated or unauthenticated client and pass it in; functions without a client parameter use
 * testClient or cgClient directly. While Environment.isRunningTest is true, most create functions
 * also register testClient with IdlingResources.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.Environment
import be.garmevik.collectandgo.controllers.adapters.DefaultOnDataMismatchAdapter
import be.garmevik.collectandgo.model.errors.CogoApiErrorResponse
import be.garmevik.collectandgo.webservices.interceptors.CGPlacesHeaderInterceptor
import be.garmevik.collectandgo.webservices.interceptors.CGPlacesLanguageInterceptor
import be.garmevik.collectandgo.webservices.interceptors.CogoApiNonFatalInterceptor
import be.garmevik.collectandgo.webservices.interceptors.JSessionInterceptor
import be.garmevik.collectandgo.webservices.interceptors.StoreInterceptor
import be.garmevik.collectandgo.webservices.interceptors.WCSAuthenticationInterceptor
import be.garmevik.collectandgo.webservices.interceptors.WCSTokenAuthenticator
import be.garmevik.collectandgo.webservices.interceptors.XTRATokenAuthenticator
import be.garmevik.collectandgo.webservices.interceptors.XtraAuthenticationInterceptor
import be.garmevik.collectandgo.webservices.jsonfactories.ArticleAttributeJsonFactory
import be.garmevik.collectandgo.webservices.jsonfactories.BasketContextJsonFactory
import be.garmevik.collectandgo.webservices.jsonfactories.CatalogEntryViewJsonFactory
import be.garmevik.collectandgo.webservices.jsonfactories.CityJsonFactory
import be.garmevik.collectandgo.webservices.jsonfactories.ClientContextXtraJsonFactory
import be.garmevik.collectandgo.webservices.jsonfactories.CogoApiErrorCodeJsonFactory
import be.garmevik.collectandgo.webservices.jsonfactories.CogoApiErrorResponseJsonFactory
import be.garmevik.collectandgo.webservices.jsonfactories.HandoverDateJsonFactory
import be.garmevik.collectandgo.webservices.jsonfactories.LangIdJsonFactory
import be.garmevik.collectandgo.webservices.jsonfactories.MarketingDescriptionJsonFactory
import be.garmevik.collectandgo.webservices.jsonfactories.nullOnEmptyConverterFactory
import be.garmevik.collectandgo.webservices.jsonfactories.OrderItemJsonFactory
import be.garmevik.collectandgo.webservices.jsonfactories.PlaceFeatureJsonFactory
import be.garmevik.collectandgo.webservices.jsonfactories.PlaceFeatureListJsonFactory
import be.garmevik.collectandgo.webservices.jsonfactories.RecipeDetailJsonFactory

import com.dalreza.framework.extensions.ArrayParsingBehaviour
import com.dalreza.framework.extensions.ArrayParsingBehaviour.IgnoreOnException
import com.dalreza.framework.extensions.ArrayParsingBehaviour.LogOnException
import com.dalreza.framework.extensions.UnitConverterFactory
import com.dalreza.framework.extensions.withTimeOut
import com.dalreza.framework.utility.test.IdlingResources
import com.squareup.moshi.Moshi

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Kotlin initializes this object's properties top to bottom, on the first access to any member,
 * and the JVM's class initialization makes that happen once. So a property here may only use
 * properties declared above it.
 */
object ServiceGenerator {

    /**
     * Every client receives this one pool, so requests from different clients to the same host can
     * reuse idle connections. It must stay above the clients: during initialization, a client
     * built before this line would see it uninitialized.
     */
    private val connectionPool = ConnectionPool()

    private val logging: HttpLoggingInterceptor by lazy {
            HttpLoggingInterceptor()
    }

    /**
     * This client is for calls without a user token. Application interceptors run in the order
     * they are added on the outgoing request (store, session, non-fatal, backend) and in reverse
     * on the response. So backendInterceptor sees the request last and the response first, and
     * CogoApiNonFatalInterceptor sees the response after it.
     */
    val wcsUnauthenticatedClient: OkHttpClient = OkHttpClient.Builder()
        .withTimeOut(10L, 25L, 25L)
        .addLoggingIfDebug(HttpLoggingInterceptor.Level.BODY)
        .addInterceptor(StoreInterceptor())
        .addInterceptor(JSessionInterceptor())
        .addInterceptor(CogoApiNonFatalInterceptor())
        .addInterceptor(Environment.backendInterceptor)
        .connectionPool(connectionPool)
        .build()

    /**
     * This is the same chain with WCSAuthenticationInterceptor put first, so it acts on the
     * request before the store and session interceptors. The authenticator call is not part of the
     * interceptor list, so its place in this chain changes nothing. OkHttp calls
     * WCSTokenAuthenticator on a 401 response and retries beneath the application interceptors, so
     * they see only the final response.
     */
    val wcsAuthenticatedClient: OkHttpClient = OkHttpClient.Builder()
        .withTimeOut(10L, 25L, 25L)
        .addLoggingIfDebug(HttpLoggingInterceptor.Level.BODY)
        .addInterceptor(WCSAuthenticationInterceptor())
        .addInterceptor(StoreInterceptor())
        .addInterceptor(JSessionInterceptor())
        .authenticator(WCSTokenAuthenticator())
        .addInterceptor(CogoApiNonFatalInterceptor())
        .addInterceptor(Environment.backendInterceptor)
        .connectionPool(connectionPool)
        .build()


    /**
     * This chain differs from wcsAuthenticatedClient in three ways. It has no StoreInterceptor.
     * JSessionInterceptor runs before XtraAuthenticationInterceptor. A 401 response goes to
     * XTRATokenAuthenticator instead of WCSTokenAuthenticator.
     */
    val ecogoAuthenticatedSystClient: OkHttpClient = OkHttpClient.Builder()
        .withTimeOut(10L, 25L, 25L)
        .addLoggingIfDebug(HttpLoggingInterceptor.Level.BODY)
        .addInterceptor(JSessionInterceptor())
        .addInterceptor(XtraAuthenticationInterceptor())
        .authenticator(XTRATokenAuthenticator())
        .addInterceptor(CogoApiNonFatalInterceptor())
        .addInterceptor(Environment.backendInterceptor)
        .connectionPool(connectionPool)
        .build()

    /**
     * It uses exactly the same interceptors, authenticator and order as wcsAuthenticatedClient,
     * but it is a separate OkHttpClient instance that shares only connectionPool. A change made to
     * one chain is not applied to the other.
     */
    val ecogoAuthenticatedTokenSystClient: OkHttpClient = OkHttpClient.Builder()
        .withTimeOut(10L, 25L, 25L)
        .addLoggingIfDebug(HttpLoggingInterceptor.Level.BODY)
        .addInterceptor(WCSAuthenticationInterceptor())
        .addInterceptor(StoreInterceptor())
        .addInterceptor(JSessionInterceptor())
        .authenticator(WCSTokenAuthenticator())
        .addInterceptor(CogoApiNonFatalInterceptor())
        .addInterceptor(Environment.backendInterceptor)
        .connectionPool(connectionPool)
        .build()

    /**
     * This is the client behind createCGPlacesService. The language interceptor runs first, then
     * the session interceptor, then the places header interceptor. No authenticator is set, so a
     * 401 response reaches the caller unchanged.
     */
    val cgClient: OkHttpClient = OkHttpClient.Builder()
            .withTimeOut(10L, 25L, 25L)
            .addLoggingIfDebug(HttpLoggingInterceptor.Level.BODY)
            .addInterceptor(CGPlacesLanguageInterceptor())
            .addInterceptor(JSessionInterceptor())
            .addInterceptor(CGPlacesHeaderInterceptor())
            .addInterceptor(CogoApiNonFatalInterceptor())
            .addInterceptor(Environment.backendInterceptor)
            .connectionPool(connectionPool)
            .build()

    /**
     * This minimal client has only backendInterceptor. The create functions without a client
     * parameter use it, and registerIdlingResourceIfTesting always registers it. It is declared
     * below the public clients, which is fine because only function bodies read it, and those run
     * after the object is initialized.
     */
    private val testClient: OkHttpClient =
        OkHttpClient.Builder()
            .withTimeOut(10L, 25L, 25L)
            .addLoggingIfDebug(HttpLoggingInterceptor.Level.BODY)
            .addInterceptor(Environment.backendInterceptor)
            .connectionPool(connectionPool)
            .build()


    // region Moshi generation

    val moshi: Moshi
        get() {

        // This getter builds a new Moshi on every read, so each create* call gets its own
        // instance. Moshi tries factories in the order they are added, so a factory placed earlier
        // wins for any type it claims. The list factories take a behaviour that decides what
        // happens when an element fails to parse. Only PickupPointFallBackDataListJsonFactory uses IgnoreOnException;
        // all the others use LogOnException.
        return Moshi
            .Builder()
            .add(CogoApiErrorCodeJsonFactory())
            .add(CogoApiErrorResponseJsonFactory())
            .add(ArticleMissedPromotionListJsonFactory(ArrayParsingBehaviour.LogOnException))
            .add(BasketItemListJsonFactory(ArrayParsingBehaviour.LogOnException))
            .add(PlaceFeatureListJsonFactory())
            .add(PlaceFeatureJsonFactory())
            .add(ArticleAttributeJsonFactory())
            .add(HandoverDateJsonFactory())
            .add(LangIdJsonFactory())
            .add(BasketContextJsonFactory())
            .add(CatalogEntryViewJsonFactory())
            .add(OrderItemJsonFactory())
            .add(RecipeDetailJsonFactory())
            .add(DefaultOnDataMismatchAdapter.newFactory(CogoApiErrorResponse::class.java, null))
            .add(CogoApiErrorListJsonFactory(LogOnException))
            .add(ArrayListCategoryProductItemJsonFactory(LogOnException))
            .add(ListProductItemListJsonFactory(LogOnException))
            .add(OrderDTOListJsonFactory(LogOnException))
            .add(OrderItemIdResponseListJsonFactory(LogOnException))
            .add(OrderItemListJsonFactory(LogOnException))
            .add(PickupPointDataListJsonFactory(LogOnException))
            .add(PickupPointFallBackDataListJsonFactory(IgnoreOnException))
            .add(ArrayListHandoverWindowJsonFactory(LogOnException))
            .add(ProductIdListJsonFactory(LogOnException))
            .add(ArrayListOrderItemJsonFactory(LogOnException))
            .add(ArrayListPriceJsonFactory(LogOnException))
            .add(MarketingDescriptionJsonFactory())
            .add(ArrayListRecipeDetailJsonFactory(LogOnException))
            .add(CategoryProductArrayListJsonFactory(LogOnException))
            .add(ProductNotInStockListJsonFactory(LogOnException))
            .add(PromotionListJsonFactory(LogOnException))
            .add(PromotionStrapLineListJsonFactory(LogOnException))
            .add(ValueListJsonFactory(LogOnException))
            .add(BaseMarketingSpotListAdapterFactory(LogOnException))
            .add(EspotListAdapterFactory(LogOnException))
            .add(HandoverWindowDateListAdapterFactory(LogOnException))
            .add(HandoverWindowSellingParametersListAdapterFactory(LogOnException))
            .add(MarketingDescriptionListAdapterFactory(LogOnException))
            .add(CityJsonFactory())
            .add(ClientContextXtraJsonFactory())
            .build()
    }

    // endregion

    fun createWcsServiceMoshi(client: OkHttpClient): Retrofit {

        // Retrofit asks converter factories in the order they are added and uses the first one
        // that returns a converter. UnitConverterFactory therefore comes before Moshi so Unit
        // bodies are handled first. The null-on-empty factory comes before Moshi too, so an empty
        // body reads as null instead of failing in Moshi.
        return Retrofit
            .Builder()
            .client(client)
            .baseUrl("https://apix.storechain.example/gateway/")
            .addConverterFactory(UnitConverterFactory)
            .addConverterFactory(nullOnEmptyConverterFactory)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .registerIdlingResourceIfTesting(testClient)
            .build()
    }

    /**
     * The converter setup and its order are the same as in createWcsServiceMoshi; only the base
     * URL points at a different host.
     */
    fun createDemoWcsServiceMoshi(client: OkHttpClient): Retrofit {

        // Each call builds a new Retrofit and, through the moshi getter, a new Moshi. Callers
        // should therefore keep the services they create instead of calling this for each request.
        return Retrofit
                .Builder()
                .client(client)
                .baseUrl("https://ecustomermw.storechain.example/")
                .addConverterFactory(UnitConverterFactory)
                .addConverterFactory(nullOnEmptyConverterFactory)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .registerIdlingResourceIfTesting(testClient)
                .build()
    }

    /**
     * This uses the private testClient, so only backendInterceptor runs on its requests. With no
     * UnitConverterFactory here, Retrofit asks the null-on-empty factory first for every body
     * type, then Moshi.
     */
    fun createDemoEspotService(): Retrofit {

        // The chain is the same as in createEcomerceMw and createTestService: same client, same
        // base URL and same two converter factories.
        return Retrofit
                .Builder()
                .client(testClient)
                .baseUrl("https://ecustomermw.storechain.example/")
                .addConverterFactory(nullOnEmptyConverterFactory)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .registerIdlingResourceIfTesting(testClient)
                .build()
    }

    /**
     * The client handling, converter order and base URL all match createDemoWcsServiceMoshi, so
     * the two functions return separate but equivalent Retrofit instances.
     */
    fun createDemoWcsServiceWithPortMoshi(client: OkHttpClient): Retrofit {

        return Retrofit
            .Builder()
            .client(client)
            .baseUrl("https://ecustomermw.storechain.example/")
            .addConverterFactory(UnitConverterFactory)
            .addConverterFactory(nullOnEmptyConverterFactory)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .registerIdlingResourceIfTesting(testClient)
            .build()
    }

    /**
     * The base URL is an external maps API host, and the client is testClient. None of the store,
     * session or authentication interceptors run for these requests; only backendInterceptor does.
     */
    fun createGoogleService(): Retrofit {

        return Retrofit
            .Builder()
            .client(testClient)
            .baseUrl("https://maps.googleapis.com/maps/api/")
            .addConverterFactory(UnitConverterFactory)
            .addConverterFactory(nullOnEmptyConverterFactory)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .registerIdlingResourceIfTesting(testClient)
            .build()
    }

    /**
     * Like createDemoEspotService, this has no UnitConverterFactory, so Unit return types are not
     * matched first and go through the null-on-empty factory and Moshi.
     */
    fun createEcomerceMw(): Retrofit {

        return Retrofit
            .Builder()
            .client(testClient)
            .baseUrl("https://ecustomermw.storechain.example/")
            .addConverterFactory(nullOnEmptyConverterFactory)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .registerIdlingResourceIfTesting(testClient)
            .build()
    }

    fun createTestService(): Retrofit {

        // Retrofit resolves relative endpoint paths against this base URL. Because the URL ends in
        // '/', a path such as "a/b" is appended after it rather than replacing its last segment.
        return Retrofit
                .Builder()
                .client(testClient)
                .baseUrl("https://ecustomermw.storechain.example/")
                .addConverterFactory(nullOnEmptyConverterFactory)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .registerIdlingResourceIfTesting(testClient)
                .build()
    }
    /**
     * This pairs cgClient with the places base URL. The URL ends in a path segment followed by
     * '/'. Retrofit rejects a base URL whose path does not end in '/', and endpoint paths resolve
     * under that last segment.
     */
    fun createCGPlacesService(): Retrofit {

        // The converters come in the same order as in the WCS builders: Unit first, then
        // null-on-empty, then Moshi.
        return Retrofit
            .Builder()
            .client(cgClient)
            .baseUrl("https://placesmw.storechain.example/placesmw/v1/")
            .addConverterFactory(UnitConverterFactory)
            .addConverterFactory(nullOnEmptyConverterFactory)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }


    /**
     * When Environment.isRunningTest is true, this registers the given client with
     * IdlingResources. Every caller here passes testClient, whatever client the Retrofit itself
     * uses. It returns the builder so the call can sit inside the builder chain.
     */
    private fun Retrofit.Builder.registerIdlingResourceIfTesting(client: OkHttpClient): Retrofit.Builder {
        // This check runs once per create call, so in tests the same testClient is passed to
        // IdlingResources.registerOkHttp each time a service is built.
        if (Environment.isRunningTest) {
            IdlingResources.registerOkHttp(client)
        }
        // The receiver is returned unchanged, so build() can follow in the same chain whether or
        // not registration happened.
        return this
    }

    private fun OkHttpClient.Builder.addLoggingIfDebug(level: HttpLoggingInterceptor.Level): OkHttpClient.Builder {
        return this
    }
}

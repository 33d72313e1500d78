/*
 * Declares the Retrofit contract for the signed-in shop API: basket context, cart edits, handover
 * point and time-slot reservation, shopping lists, promotions, order history, checkout and
 * delivery contacts. Each suspend method maps to one HTTP request. Its relative path starts with
 * the literal STOREID segment and resolves against the base URL of the Retrofit instance that
 * builds it. Defaults such as language, catalog and shop code read the shared session object each
 * time a method is called, so they follow whatever session holds at that moment. Every query and
 * path value is marked encoded, so Retrofit inserts it without percent-encoding.
 */
package be.garmevik.collectandgo.webservices.demo

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.model.basketContext.BasketContext
import be.garmevik.collectandgo.model.cart.AddOrdersBody
import be.garmevik.collectandgo.model.cart.Cart
import be.garmevik.collectandgo.model.cart.CommentBody
import be.garmevik.collectandgo.model.cart.ConfirmOrderBody
import be.garmevik.collectandgo.model.cart.DeleteOrderBody
import be.garmevik.collectandgo.model.cart.MissedFavouritesResponse
import be.garmevik.collectandgo.model.cart.OrderItemResponse
import be.garmevik.collectandgo.model.cart.UpdateOrdersBody
import be.garmevik.collectandgo.model.cart.UpdatePriceResponse
import be.garmevik.collectandgo.model.delivery.AddContactBody
import be.garmevik.collectandgo.model.delivery.AddContactResponse
import be.garmevik.collectandgo.model.delivery.ContactInfo
import be.garmevik.collectandgo.model.delivery.ContactInfoResponse
import be.garmevik.collectandgo.model.delivery.NickName
import be.garmevik.collectandgo.model.delivery.RegionBody
import be.garmevik.collectandgo.model.delivery.RegionValidationResponse
import be.garmevik.collectandgo.model.delivery.UpdateContactBody
import be.garmevik.collectandgo.model.delivery.UpdateContactResponse
import be.garmevik.collectandgo.model.dto.AddItemToListBody
import be.garmevik.collectandgo.model.dto.CreateListBody
import be.garmevik.collectandgo.model.dto.ListProductsResponse
import be.garmevik.collectandgo.model.dto.PromotionProfile
import be.garmevik.collectandgo.model.dto.UpdateListBody
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindowsResponse
import be.garmevik.collectandgo.model.handoverwindows.ReserveHandoverPointResponse
import be.garmevik.collectandgo.model.handoverwindows.ReserveHandoverWindowsResponse
import be.garmevik.collectandgo.model.handoverwindows.TimeSlotBody
import be.garmevik.collectandgo.model.orders.OrderDetailsDTO
import be.garmevik.collectandgo.model.orders.OrderHistory
import be.garmevik.collectandgo.model.orders.UpdateOrderResponse
import be.garmevik.collectandgo.model.validation.ValidationResponse

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit generates the implementation. Suspend methods throw HttpException on non-2xx responses,
 * and methods with no declared return type discard the response body. A nullable query argument
 * passed as null is left out of the URL, while a null path argument makes Retrofit reject the
 * call.
 */
interface WCSAuthenticatedServiceDemo {

    // basket
    @GET("STOREID/basketcontent/getbasketcontextdata")
    suspend fun basketContextData(
        @Query("langId", encoded = true) langId: String = session.currentlangId, @Query("stockCheck", encoded = true) stockCheck: Boolean?,
        @Query("CheckRange", encoded = true) checkRange: Boolean = true,
    ): BasketContext

    // Handle shop
    @PUT("STOREID/shop")
    suspend fun setShop(
        @Query("shopName", encoded = true) shopName: String
    )

    // Retrieve cart
    @GET("STOREID/cart/@self")
    suspend fun getCart(@Query("langId", encoded = true) langId : String = session.currentlangId): Cart

    /**
     * to add order to normal cart ( not Xtra cart)
     */
    @POST("STOREID/cart")
    suspend fun addOrderToCart(
        @Query("catalogId", encoded = true) catalogId : String? = session.catalogId,
        @Body body: AddOrdersBody
    ) :OrderItemResponse

    /**
     * to delete order items from normal cart ( not Xtra cart)
     */
    @PUT("STOREID/cart/@self/delete_order_item")
    suspend fun deleteOrder(
        @Query("catalogId", encoded = true) catalogId : String? = session.catalogId,
        @Body body : DeleteOrderBody
    )

    /**
     * Passing null for orderId drops that parameter from the request, so the server receives only
     * langId.
     */
    @GET("STOREID/forgottentop250")
    suspend fun getMissedFavourites(@Query ("orderId", encoded = true) orderId : String?, @Query("langId", encoded = true) langId : String = session.currentlangId) : MissedFavouritesResponse

    // CHECKOUT Functions

    @GET("STOREID/person/@self/contact")
    suspend fun getContacts(
        @Query("langId", encoded = true) langId: String = session.currentlangId
    ) :ContactInfoResponse

    /**
     * addressId goes into the path without encoding, so it must already be URL-safe; for example,
     * an id of 12/3 would become two path segments.
     */
    @GET("STOREID/person/@self/contact/byAddressId/{addressId}")
    suspend fun getAddressById(@Path("addressId", encoded = true) addressId : String, @Query("langId", encoded = true) langId : String = session.currentlangId) : ContactInfo


    /* Regionvalidation for delivery */
    @POST("STOREID/handoverPoints/searchdeliveryregions")
    suspend fun regionValidation(@Body body : RegionBody) :RegionValidationResponse

    /* Reservation of the chosen handover point */
    @POST("STOREID/handoverPoints/reserve")
    suspend fun selectPickupPoint(@Query("catalogId", encoded = true) catalogId : String? = session.catalogId,
                          @Query("handoverPointId", encoded = true) branchId: String?,
                          @Query("checkRange", encoded = true) checkRange: Boolean = true,
                          @Query("handoverServiceId") handoverServiceId : String = "COLLECTNEXTDAY") : ReserveHandoverPointResponse

    /**
     * Without explicit dates, the window runs from session.dateStringFutureDay(1) to
     * session.dateStringFutureDay(7), both computed per call. The service id defaults to
     * session.handOverServiceId, unlike selectPickupPoint, whose default is the fixed
     * COLLECTNEXTDAY, so the two calls can send different ids unless the caller passes one.
     */
    @GET("STOREID/handoverwindows/getwindows")
    suspend fun getWindows(@Query("handoverPointId", encoded = true) handoverPointId: String?,
                @Query("handoverDateFrom", encoded = true) handoverDateFrom : String = session.dateStringFutureDay(1),
                @Query("handoverDateTo", encoded = true) handoverDateTill : String = session.dateStringFutureDay(7),
                @Query("handoverServiceId", encoded = true) handoverServiceId : String = session.handOverServiceId) : HandoverWindowsResponse

    /**
     * Takes the same TimeSlotBody type as selectTimeSlot, so one built body can be sent to both
     * endpoints.
     */
    @POST("STOREID/handoverwindows/validate")
    suspend fun validateHow(@Body body : TimeSlotBody): ValidationResponse

    /**
     * removeOutOfStock is always sent, as false unless the caller overrides it, because a non-null
     * Boolean query is never omitted.
     */
    @POST("STOREID/handoverwindows/reserve")
    suspend fun selectTimeSlot(@Query ("removeOutOfStock", encoded = true) removeOutOfStock:Boolean = false, @Body body : TimeSlotBody) :ReserveHandoverWindowsResponse


    /**
     * All three path segments come from arguments, and the couponOrigin segment is filled by
     * shopName, which defaults to the session shop code. For example, couponId 7 and version 2
     * give .../couponId/7/couponVersion/2/couponOrigin/ followed by that shop code.
     */
    @GET("STOREID/xpromotions/byIdAndVersion/couponId/{couponId}/couponVersion/{couponVersion}/couponOrigin/{shopName}")
    suspend fun getPromotion(@Path("couponId", encoded = true) couponId: String,
                             @Path("couponVersion", encoded = true) couponVersion : String,
                             @Path("shopName", encoded = true) shopName: String = session.shop.code,
                             @Query("langId", encoded = true) langId: String = session.currentlangId) : PromotionProfile



    /******* My lists *********/

    @POST("STOREID/list")
    suspend fun createList(@Body body: CreateListBody)

    @DELETE("STOREID/list/{listId}")
    suspend fun deleteList(@Path("listId", encoded = true) listId: String)

    /**
     * catalogId is dropped from the URL when session.catalogId is null, while langId is always
     * sent.
     */
    @GET("STOREID/list/{listId}")
    suspend fun getItemsByListId(@Path("listId", encoded = true) listId: String, @Query("catalogId", encoded = true) catalogId: String? = session.catalogId, @Query("langId", encoded = true) langId: String = session.currentlangId) : ListProductsResponse

    /**
     * The language default reads session.currentLanguageId, a different property from the
     * session.currentlangId used by the other methods here. noOfDays defaults to the string All
     * and shopType to the session shop code.
     */
    @GET("STOREID/list/@self/type/{listType}")
    suspend fun getListbyType(@Path("listType", encoded = true) listType: String,
                      @Query("langId", encoded = true) langId : String = session.currentLanguageId,
                      @Query ("catalogId", encoded = true) catalogId : String? = session.catalogId,
                      @Query ("shopType", encoded = true) shopType : String = session.shop.code,
                      @Query ("noOfdays", encoded = true) noOfDays : String = "All"
    ) : ListProductsResponse

    /**
     * Parses the last order into ListProductsResponse, the same type the list endpoints return, so
     * callers can handle it like a list.
     */
    @GET("STOREID/list/lastOrder")
    suspend fun getLastOrder(@Query("shopType", encoded = true) shopType: String = session.shop.code,
                     @Query("langId", encoded = true) langId: String = session.currentlangId) : ListProductsResponse

    /**
     * A null productId cannot be sent, because Retrofit rejects null path values before making the
     * request.
     */
    @DELETE("STOREID/list/{listId}/productId/{productId}")
    suspend fun deleteListItem(
        @Path("listId", encoded = true) listId: String, @Path("productId", encoded = true) productId: String?,
        @Query("catalogId", encoded = true) catalogId: String? = session.catalogId
    )


    /**
     * Retrofit binds parameters by annotation, not by position, so placing the body before listId
     * has no effect on the request.
     */
    @POST("STOREID/list/{listId}/item")
    suspend fun addToList(
        @Body body: AddItemToListBody, @Path("listId", encoded = true) listId: String,
        @Query("catalogId", encoded = true) catalogId: String? = session.catalogId
    )


    @PUT("STOREID/list/{listId}")
    suspend fun updateList(@Path("listId", encoded = true) listId: String, @Body body: UpdateListBody)

    // Order History
    @GET("STOREID/order/@history")
    suspend fun getOrderHistory(@Query("langId", encoded = true) langId: String = session.currentlangId) : OrderHistory


    /**
     * orderId is nullable in the signature, but a null value still fails because it fills a path
     * segment.
     */
    @GET("STOREID/order/{orderId}")
    suspend fun getOrderDetails(@Path("orderId", encoded = true) orderId: String?, @Query("langId", encoded = true) langId: String = session.currentlangId): OrderDetailsDTO

    /*
        Update cart items and return the modified prices
     */
    @PUT("STOREID/cart/@self/update_order_item")
    suspend fun checkOrder(@Query("catalogId", encoded = true) catalogId: String? = session.catalogId, @Body body: UpdateOrdersBody) : UpdatePriceResponse


    /**
     * Sends the same PUT to update_order_item as checkOrder, and only the declared result type
     * differs. The same response is therefore deserialized as UpdateOrderResponse instead of
     * UpdatePriceResponse.
     */
    @PUT("STOREID/cart/@self/update_order_item")
    suspend fun updateOrder(@Query("catalogId", encoded = true) catalogId: String? = session.catalogId, @Body body: UpdateOrdersBody) : UpdateOrderResponse

    /**
     * Cancel the reservation
     */
    @DELETE("STOREID/cart/{orderId}/cancel_order")
    suspend fun cancelReservation(@Path("orderId", encoded = true) orderId: String?)

    /**
     * Reopen reservation
     */
    @PUT("STOREID/order/amend/{orderId}")
    suspend fun amendReservation(@Path("orderId", encoded = true) orderId: String?)

    // Checkout

    @POST("STOREID/cart/@self/checkout")
    suspend fun confirmOrder(@Body body: ConfirmOrderBody, @Query("catalogId", encoded = true) catalogId: String? = session.catalogId)


    //---- Comment

    @PUT("STOREID/cart/@self/cartoptions/orderline_comments")
    suspend fun addComment(@Body body: CommentBody)

    /* Account management  */
    @POST("STOREID/person/@self/contact")
    suspend fun addContact(@Query("langId", encoded = true) langId: String = session.currentlangId, @Body body: AddContactBody): AddContactResponse

    /**
     * Shares its PUT path with updateContact and differs only in body type, which is
     * AddContactBody here. With no nickName given, it targets the NickName.XTRA key.
     */
    @PUT("STOREID/person/@self/contact/{nickName}")
    suspend fun updateAdditionalContact(@Path("nickName", encoded = true) nickName: String = NickName.XTRA.keyName, @Query("langId", encoded = true) langId: String = session.currentlangId, @Body body: AddContactBody): UpdateContactResponse


    /**
     * Called with no arguments, it sends UpdateContactBody("true") to the XTRA nickname in the
     * current session language.
     */
    @PUT("STOREID/person/@self/contact/{nickName}")
    suspend fun updateContact(@Path("nickName", encoded = true) nickName: String = NickName.XTRA.keyName, @Query("langId", encoded = true) langId: String = session.currentlangId, @Body body: UpdateContactBody= UpdateContactBody("true")): UpdateContactResponse

    /**
     * The default targets NickName.ALTERNATIVE rather than the XTRA key the update methods default
     * to, so a call without arguments deletes a different contact.
     */
    @DELETE("STOREID/person/@self/contact/{nickName}")
    suspend fun deleteContact(@Path("nickName", encoded = true) nickName: String =NickName.ALTERNATIVE.keyName)
}

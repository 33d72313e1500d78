package be.garmevik.collectandgo.webservices.syst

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
import be.garmevik.collectandgo.model.dto.AddItemToListBody
import be.garmevik.collectandgo.model.dto.CreateListBody
import be.garmevik.collectandgo.model.dto.ListProductsResponse
import be.garmevik.collectandgo.model.dto.PromotionProfile
import be.garmevik.collectandgo.model.dto.UpdateListBody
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
 * Authenticated Ecogo calls as suspend functions; gateway, language and
 * shop/catalog parameters default to the current session values.
 */
interface EcogoAuthenticatedTokenSuspend
{
    // Default parameter values are evaluated on every call, so the language and handover date come
    // from the session at call time, not when the proxy was created. A null handover date omits
    // the query parameter entirely, as does a null stockCheck, which has no default and must be
    // passed explicitly.
    @GET("{gateway}/v1/v1/{language}/stores/cogo/basket-content/basket-context")
    suspend fun basketContextData(
            @Path(value = "gateway", encoded = true) gatewayPath: String = "ecomfoodb2c.eshop.basketmgmtsvc",
            @Path(value = "language", encoded = true) languageCodePath: String = session.currentLanguageId,
            @Query(value = "stock-check", encoded = true) stockCheck: Boolean?,
            @Query(value = "handover-date", encoded = true) handoverDate: String? = session.handoverDate?.yyyymmdd,
            @Query(value = "check-range", encoded = true) checkRange: Boolean = true
    ): BasketContext

    // pageSize and pageNumber have no defaults and must always be supplied.
    @GET("{gateway}/v1/v1/{language}/stores/cogo/cart")
    suspend fun getCart(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.basketmgmtsvc",
            @Path(value = "language", encoded = true) langId: String = session.currentLanguageId,
            @Query(value = "size", encoded = true) pageSize: Int,
            @Query(value = "page", encoded = true) pageNumber: Int
    ): Cart

    // The trailing "?" leaves an empty query string on the URL; removing it changes the exact path
    // sent to the server.
    @POST("{gateway}/v1/v1/{language}/stores/cogo/cart?")
    suspend fun addOrderToCart(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.basketmgmtsvc",
            @Path(value = "language", encoded = true) langId: String = session.currentLanguageId,
            @Body addOrdersBody: AddOrdersBody
    ): OrderItemResponse

    // Both updateOrder and checkOrder PUT the same update-order-item path with the same body type;
    // only the declared response type differs, so the request sent is identical and the caller
    // chooses which response shape to read.
    @PUT("{gateway}/v1/v1/{language}/stores/cogo/cart/update-order-item")
    suspend fun updateOrder(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.basketmgmtsvc",
            @Path(value = "language", encoded = true) langId: String = session.currentLanguageId,
            @Body updateOrderBody: UpdateOrdersBody
    ): UpdateOrderResponse

    // Cancel goes to ordermgmtsvc although the path is under cart; the gateway default and the
    // path segment come from different services, so neither can be derived from the other.
    @DELETE("{gateway}/v1/v1/{language}/stores/cogo/cart/{orderId}/cancel")
    suspend fun cancelReservation(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.ordermgmtsvc",
            @Path(value = "language", encoded = true) langId: String = session.currentLanguageId,
            @Path(value = "orderId", encoded = true) orderId: String?
    )

    // Amend sends no body; the order is identified only by orderId in the path.
    @PUT("{gateway}/v1/v1/{language}/stores/cogo/orders/{orderId}/amend")
    suspend fun amendReservation(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.ordermgmtsvc",
            @Path(value = "language", encoded = true) langId: String = session.currentLanguageId,
            @Path(value = "orderId", encoded = true) orderId: String?
    )

    @POST("{gateway}/v1/v1/{language}/stores/cogo/cart/checkout")
    suspend fun confirmOrder(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.basketmgmtsvc",
            @Path(value = "language", encoded = true) langId: String = session.currentLanguageId,
            @Body confirmOrderBody: ConfirmOrderBody
    )

    // Deleting uses PUT with a body, not DELETE, since the item to remove travels in
    // DeleteOrderBody. catalog-id defaults to session.catalogId read at call time.
    @PUT("{gateway}/v1/v1/{language}/stores/cogo/cart/delete-order-item")
    suspend fun deleteOrder(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.basketmgmtsvc",
            @Path(value = "language", encoded = true) langId: String = session.currentLanguageId,
            @Query(value = "catalog-id", encoded = true) catalogId: String? = session.catalogId,
            @Body deleteOrderBody: DeleteOrderBody
    )

    // Answers a bare JSON boolean: whether live stock checks are on for the sales organisation.
    @GET("{gateway}/v1/v1/{language}/stores/cogo/live-stock-check/{salesOrg}")
    suspend fun liveStockCheckStatus(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.basketmgmtsvc",
            @Path(value = "language", encoded = true) langId: String = session.currentLanguageId,
            @Path(value = "salesOrg", encoded = true) salesOrg: String
    ): Boolean

    // Same request as updateOrder, parsed as UpdatePriceResponse instead of UpdateOrderResponse.
    // Any change to the body or query must be mirrored in both methods or the two calls stop
    // matching.
    @PUT("{gateway}/v1/v1/{language}/stores/cogo/cart/update-order-item")
    suspend fun checkOrder(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.basketmgmtsvc",
            @Path(value = "language", encoded = true) langId: String = session.currentLanguageId,
            @Body updateOrderBody: UpdateOrdersBody
    ): UpdatePriceResponse

    @POST("{gateway}/v1/v1/{language}/stores/cogo/handoverwindows/validate")
    suspend fun validateHow(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.handoverwindowselectsvc",
            @Path(value = "language", encoded = true) language: String = session.currentLanguageId,
            @Body timeSlot: TimeSlotBody
    ): ValidationResponse

    // Out-of-stock products are kept by default; pass true to have the reserve call remove them.
    @POST("{gateway}/v1/v1/{language}/stores/cogo/handoverwindows/reserve")
    suspend fun selectTimeSlot(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.handoverwindowselectsvc",
            @Path(value = "language", encoded = true) language: String = session.currentLanguageId,
            @Query(value = "remove-out-of-stock", encoded = true) removeOutOfStockProducts: Boolean = false,
            @Body timeSlot: TimeSlotBody
    ): ReserveHandoverWindowsResponse

    // Parameter order here differs from the path order; Retrofit binds by the annotation name, so
    // reordering the arguments is harmless, but positional callers must follow the declared order:
    // gateway, orderId, language.
    @GET("{gateway}/v1/v1/{language}/stores/cogo/favorites/missed/{orderId}")
    suspend fun getMissedFavourites(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.productretrsvc",
            @Path(value = "orderId", encoded = true) orderId: String?,
            @Path(value = "language", encoded = true) langId: String = session.currentLanguageId
    ): MissedFavouritesResponse

    @GET("{gateway}/v1/v1/{language}/stores/cogo/orders/{orderId}")
    suspend fun getOrderDetails(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.ordermgmtsvc",
            @Path(value = "orderId", encoded = true) orderId: String?,
            @Path(value = "language", encoded = true) langId: String = session.currentLanguageId
    ): OrderDetailsDTO

    // shop-type defaults to session.shop.code, so the last order returned follows the currently
    // selected shop.
    @GET("{gateway}/v1/v1/{language}/stores/cogo/lists/lastorder")
    suspend fun getLastOrder(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.productlistmgmtsvc",
            @Path(value = "language", encoded = true) language: String = session.currentLanguageId,
            @Query(value = "shop-type", encoded = true) shopType: String = session.shop.code
    ): ListProductsResponse

    // noOfDays is sent as the string "All" by default, so the history window is unrestricted
    // unless a caller passes a value.
    @GET("{gateway}/v1/v1/{language}/stores/cogo/lists/type/{listType}")
    suspend fun getListbyType(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.productlistmgmtsvc",
            @Path(value = "listType", encoded = true) listType: String,
            @Path(value = "language", encoded = true) langId: String = session.currentLanguageId,
            @Query(value = "catalog-id", encoded = true) catalogId: String? = session.catalogId,
            @Query(value = "shop-type", encoded = true) shopType: String = session.shop.code,
            @Query(value = "no-of-days", encoded = true) noOfDays: String = "All"
    ): ListProductsResponse

    // Only the catalog id is read from the session here; the shop type is not sent for a single
    // list.
    @GET("{gateway}/v1/v1/{language}/stores/cogo/lists/{listId}")
    suspend fun getItemsByListId(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.productlistmgmtsvc",
            @Path(value = "listId", encoded = true) listId: String,
            @Path(value = "language", encoded = true) language: String = session.currentLanguageId,
            @Query(value = "catalog-id", encoded = true) catalogId: String? = session.catalogId
    ): ListProductsResponse

    // Creation returns no body; a caller needing the new list must fetch it afterwards.
    @POST("{gateway}/v1/v1/{language}/stores/cogo/lists")
    suspend fun createList(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.productlistmgmtsvc",
            @Path(value = "language", encoded = true) language: String = session.currentLanguageId,
            @Body body: CreateListBody
    )

    // Removes the whole list; use deleteListItem to remove a single product.
    @DELETE("{gateway}/v1/v1/{language}/stores/cogo/lists/{listId}")
    suspend fun deleteList(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.productlistmgmtsvc",
            @Path(value = "language", encoded = true) language: String = session.currentLanguageId,
            @Path(value = "listId", encoded = true) listId: String
    )

    @PUT("{gateway}/v1/v1/{language}/stores/cogo/lists/{listId}")
    suspend fun updateList(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.productlistmgmtsvc",
            @Path(value = "language", encoded = true) language: String = session.currentLanguageId,
            @Path(value = "listId", encoded = true) listId: String,
            @Body body: UpdateListBody
    )

    @DELETE("{gateway}/v1/v1/{language}/stores/cogo/lists/{listId}/items/{productId}")
    suspend fun deleteListItem(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.productlistmgmtsvc",
            @Path(value = "language", encoded = true) language: String = session.currentLanguageId,
            @Path(value = "listId", encoded = true) listId: String,
            @Path(value = "productId", encoded = true) productId: String?
    )

    // catalog-id defaults to session.catalogId, so items are added against the catalog active at
    // call time.
    @POST("{gateway}/v1/v1/{language}/stores/cogo/lists/{listId}/items")
    suspend fun addToList(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.productlistmgmtsvc",
            @Path(value = "language", encoded = true) language: String = session.currentLanguageId,
            @Path(value = "listId", encoded = true) listId: String,
            @Query(value = "catalog-id", encoded = true) catalogId: String? = session.catalogId,
            @Body body: AddItemToListBody
    )

    // coupon-origin is filled from session.shop.code even though the parameter is named shopName;
    // the query key, not the parameter name, decides what is sent.
    @GET("{gateway}/v1/v1/{language}/stores/cogo/promotions/{couponId}")
    suspend fun getPromotion(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.promotionretrsvc",
            @Path(value = "language", encoded = true) langId: String = session.currentLanguageId,
            @Path(value = "couponId", encoded = true) couponId: String,
            @Query(value = "coupon-version", encoded = true) couponVersion: String,
            @Query(value = "coupon-origin", encoded = true) shopName: String = session.shop.code
    ): PromotionProfile

    // shopName is inserted into the path with encoded = true, so it must already be URL-safe; a
    // value with "/" or spaces would alter the path.
    @PUT("{gateway}/v1/v1/{language}/stores/cogo/shop/{shopName}")
    suspend fun setShop(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.shopselectsvc",
            @Path(value = "language", encoded = true) language: String = session.currentLanguageId,
            @Path(value = "shopName", encoded = true) shopName: String
    )

    // No paging or filter parameters are sent, so the whole history comes back in one response.
    @GET("{gateway}/v1/v1/{language}/stores/cogo/orders/history")
    suspend fun getOrderHistory(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.ordermgmtsvc",
            @Path(value = "language", encoded = true) langId: String = session.currentLanguageId
    ): OrderHistory

    // The comment content travels only in CommentBody; the path names no order line.
    @PUT("{gateway}/v1/v1/{language}/stores/cogo/cart/orderline-comment")
    suspend fun addComment(
            @Path(value = "gateway", encoded = true) gateway: String = "ecomfoodb2c.eshop.basketmgmtsvc",
            @Path(value = "language", encoded = true) language: String = session.currentLanguageId,
            @Body body: CommentBody
    )
}

/*
 * Suspend wrapper that forwards cart, time-slot, list, promotion, order-history and pickup-point
 * calls to two clients: ecogoAuthenticatedTokenSuspend and wcsServiceTokenSuspend. Most methods
 * only rename parameters and pass them through. A few build request bodies from plain values and
 * fill a missing catalog id from the shared session. Helpers such as addOrder, addOrders and
 * updateOrders route through addOrderToCart and updateOrder, and stockCheckStatus routes through
 * checkOrder. Two calls also write to SessionAnalytics, and any exception from a client reaches
 * the caller unchanged.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.ecogoAuthenticatedTokenSuspend
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsServiceTokenSuspend
import be.garmevik.collectandgo.model.basketContext.BasketContext
import be.garmevik.collectandgo.model.cart.AddOrdersBody
import be.garmevik.collectandgo.model.cart.Cart
import be.garmevik.collectandgo.model.cart.CommentBody
import be.garmevik.collectandgo.model.cart.ConfirmOrderBody
import be.garmevik.collectandgo.model.cart.DeleteOrderBody
import be.garmevik.collectandgo.model.cart.MissedFavouritesResponse
import be.garmevik.collectandgo.model.cart.OrderItemBody
import be.garmevik.collectandgo.model.cart.OrderItemResponse
import be.garmevik.collectandgo.model.cart.UpdateOrderItem
import be.garmevik.collectandgo.model.cart.toBody
import be.garmevik.collectandgo.model.cart.UpdateOrdersBody
import be.garmevik.collectandgo.model.cart.UpdatePriceResponse
import be.garmevik.collectandgo.model.dto.AddItemToListBody
import be.garmevik.collectandgo.model.dto.CreateListBody
import be.garmevik.collectandgo.model.dto.ListProductsResponse
import be.garmevik.collectandgo.model.dto.PromotionProfile
import be.garmevik.collectandgo.model.dto.UpdateListBody
import be.garmevik.collectandgo.model.handoverwindows.ReserveHandoverPointResponse
import be.garmevik.collectandgo.model.handoverwindows.ReserveHandoverWindowsResponse
import be.garmevik.collectandgo.model.handoverwindows.TimeSlotBody
import be.garmevik.collectandgo.model.orders.OrderDetailsDTO
import be.garmevik.collectandgo.model.orders.OrderHistory
import be.garmevik.collectandgo.model.orders.UpdateOrderResponse
import be.garmevik.collectandgo.model.pickuppoints.PickupPointHistory
import be.garmevik.collectandgo.model.pickuppoints.PickupPointHistoryDelete
import be.garmevik.collectandgo.model.validation.ValidationResponse
import be.garmevik.collectandgo.utilities.SessionAnalytics

/**
 * Holds no fields of its own; the only state it reads or writes is the global session and
 * SessionAnalytics.
 */
object WCSAuthenticatedService {
  /**
   * A null stockCheck is the default and is forwarded as-is, so the client decides what an absent
   * flag means.
   */
  suspend fun basketContextData(stockCheck: Boolean? = null): BasketContext =
      ecogoAuthenticatedTokenSuspend.basketContextData(stockCheck = stockCheck)

  suspend fun setShop(shopName: String) {
    ecogoAuthenticatedTokenSuspend.setShop(shopName = shopName)
  }

  /**
   * branchId is sent as handoverPointId, and this call goes to wcsServiceTokenSuspend rather than
   * the ecogo client, as do getPreviousShop and deletePreviousShop.
   */
  suspend fun selectPickupPoint(
      catalogId: String? = null,
      branchId: String
  ): ReserveHandoverPointResponse =
      wcsServiceTokenSuspend.selectPickupPoint(catalogId = catalogId, handoverPointId = branchId)

  /**
   * removeOutOfStock defaults to false and is forwarded as removeOutOfStockProducts, so
   * out-of-stock products are removed only when a caller asks for it.
   */
  suspend fun selectTimeSlot(
      body: TimeSlotBody,
      removeOutOfStock: Boolean = false
  ): ReserveHandoverWindowsResponse =
      ecogoAuthenticatedTokenSuspend.selectTimeSlot(removeOutOfStockProducts = removeOutOfStock, timeSlot = body)

  suspend fun validateHow(body: TimeSlotBody): ValidationResponse =
      ecogoAuthenticatedTokenSuspend.validateHow(timeSlot = body)

  /**
   * The first argument is sent as pageSize and the second as pageNumber. For example, getCart(20,
   * 1) asks for page 1 with a page size of 20.
   */
  suspend fun getCart(start: Int, page: Int): Cart =
      ecogoAuthenticatedTokenSuspend.getCart(pageSize = start, pageNumber = page)

  suspend fun addComment(body: CommentBody) {
    ecogoAuthenticatedTokenSuspend.addComment(body = body)
  }

  suspend fun addOrderToCart(body: AddOrdersBody): OrderItemResponse =
      ecogoAuthenticatedTokenSuspend.addOrderToCart(addOrdersBody = body)

  suspend fun updateOrder(body: UpdateOrdersBody): UpdateOrderResponse =
      ecogoAuthenticatedTokenSuspend.updateOrder(updateOrderBody = body)

  suspend fun checkOrder(body: UpdateOrdersBody): UpdatePriceResponse =
      ecogoAuthenticatedTokenSuspend.checkOrder(updateOrderBody = body)

  /** Adds one item; a null [catalogId] takes the session's catalog. */
  suspend fun addOrder(body: OrderItemBody, catalogId: String? = null): OrderItemResponse =
      addOrderToCart(body.toBody(catalogId ?: session.catalogId))

  /**
   * Sends every item in one AddOrdersBody, so the whole list goes out in a single addOrderToCart
   * request; unlike addOrder, no catalog id is filled in here.
   */
  suspend fun addOrders(list: List<OrderItemBody>): OrderItemResponse =
      addOrderToCart(AddOrdersBody(orderItem = list))

  /**
   * Combines orderId and the lines into one UpdateOrdersBody, so every line in the list is updated
   * against that same order.
   */
  suspend fun updateOrders(orderId: String, list: List<UpdateOrderItem>): UpdateOrderResponse =
      updateOrder(UpdateOrdersBody(orderItem = list, orderId = orderId))

  /** Checks [quantity] of an order line against the stock; with [checkPrice] the price is checked as well. */
  suspend fun stockCheckStatus(orderItemId: String, quantity: Float, checkPrice: Boolean): UpdatePriceResponse =
      checkOrder(UpdateOrderItem(quantity.toString(), orderItemId, null).toBody(checkPrice, session.catalogId))

  /** Sets an order line to [quantity] in the unit that [xItemField2] names. */
  suspend fun updateToDiffUnit(orderItemId: String, quantity: Float, xItemField2: String, catalogId: String?): UpdateOrderResponse =
      updateOrder(UpdateOrderItem(quantity.toString(), orderItemId, xItemField2).toBody(catalogId = catalogId ?: session.catalogId))

  /** Whether live stock checks are switched on for [salesOrg]. */
  suspend fun liveStockCheckStatusNew(salesOrg: String): Boolean =
      ecogoAuthenticatedTokenSuspend.liveStockCheckStatus(salesOrg = salesOrg)

  /**
   * Returns nothing; a failed delete shows up only as an exception from the client.
   */
  suspend fun deleteOrder(body: DeleteOrderBody) {
    ecogoAuthenticatedTokenSuspend.deleteOrder(deleteOrderBody = body)
  }

  /**
   * Takes analytics snapshots before sending the confirm request.
   */
  suspend fun confirmOrder(body: ConfirmOrderBody) {
    // Because these assignments run before the request, the snapshots keep the pre-checkout cart
    // and basket even if the confirm call throws.
    SessionAnalytics.cartBeforeCheckout = session.cart
    SessionAnalytics.basketBeforeCheckout = session.basketContext
    ecogoAuthenticatedTokenSuspend.confirmOrder(confirmOrderBody = body)
  }

  /**
   * The defaults read session.shop.code and session.catalogId each time a call omits them, so they
   * follow the session's current shop and catalog.
   */
  suspend fun getListbyType(
      listType: String,
      shopType: String = session.shop.code,
      catalogId: String? = session.catalogId
  ): ListProductsResponse =
      ecogoAuthenticatedTokenSuspend.getListbyType(
          listType = listType,
          catalogId = catalogId,
          shopType = shopType)

  /**
   * Forwards listId and body by name, so the argument order here need not match the client's.
   */
  suspend fun updateList(body: UpdateListBody, listId: String) {
    ecogoAuthenticatedTokenSuspend.updateList(listId = listId, body = body)
  }

  suspend fun getItemsByListId(listId: String): ListProductsResponse =
      ecogoAuthenticatedTokenSuspend.getItemsByListId(listId = listId)

  suspend fun createList(body: CreateListBody) {
    ecogoAuthenticatedTokenSuspend.createList(body = body)
  }

  suspend fun deleteList(listId: String) {
    ecogoAuthenticatedTokenSuspend.deleteList(listId = listId)
  }

  suspend fun deleteListItem(listId: String, productId: String) {
    ecogoAuthenticatedTokenSuspend.deleteListItem(listId = listId, productId = productId)
  }

  /**
   * Returns the same ListProductsResponse type as the list queries, so callers can treat the last
   * order like a list.
   */
  suspend fun getLastOrder(): ListProductsResponse = ecogoAuthenticatedTokenSuspend.getLastOrder()

  suspend fun addToList(body: AddItemToListBody, listId: String) {
    ecogoAuthenticatedTokenSuspend.addToList(listId = listId, body = body)
  }

  /**
   * couponVersion comes before couponId here, and both are forwarded by name. shopName defaults to
   * the current session shop code.
   */
  suspend fun getPromotion(
      couponVersion: String,
      couponId: String,
      shopName: String = session.shop.code
  ): PromotionProfile =
      ecogoAuthenticatedTokenSuspend.getPromotion(
          couponId = couponId, couponVersion = couponVersion, shopName = shopName)

  /**
   * Fetches the history, records its size for analytics, then returns the unchanged response.
   */
  suspend fun getOrderHistory(): OrderHistory {
    val history = ecogoAuthenticatedTokenSuspend.getOrderHistory()
    // Runs only after a successful response; if the request throws, amountOrderHistory keeps its
    // previous value.
    SessionAnalytics.amountOrderHistory = history.recordSetTotal
    return history
  }

  suspend fun getMissedFavourites(orderId: String): MissedFavouritesResponse =
      ecogoAuthenticatedTokenSuspend.getMissedFavourites(orderId = orderId)

  suspend fun getOrderDetails(orderId: String): OrderDetailsDTO =
      ecogoAuthenticatedTokenSuspend.getOrderDetails(orderId = orderId)

  /**
   * Forwards only the orderId; the result of the amend is not returned to the caller.
   */
  suspend fun amendReservation(orderId: String) {
    ecogoAuthenticatedTokenSuspend.amendReservation(orderId = orderId)
  }

  /**
   * Like amendReservation, returns nothing and reports failure only by exception.
   */
  suspend fun cancelReservation(orderId: String) {
    ecogoAuthenticatedTokenSuspend.cancelReservation(orderId = orderId)
  }

  suspend fun getPreviousShop(): PickupPointHistory = wcsServiceTokenSuspend.getPreviousShop()

  /**
   * branchId is forwarded unchanged, and the client's PickupPointHistoryDelete result is returned
   * as it is.
   */
  suspend fun deletePreviousShop(branchId: String): PickupPointHistoryDelete =
      wcsServiceTokenSuspend.deletePreviousShop(branchId = branchId)
}

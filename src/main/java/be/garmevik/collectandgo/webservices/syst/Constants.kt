/*
 * Gateway identifiers that the service interfaces insert as the first path segment of each
 * request, one per backend service. The endpoints in WCSServiceSuspend and WCSServiceTokenSuspend
 * use them as default gateway arguments, so changing a value moves every call that relies on that
 * default. Because those path parameters are marked encoded, the value goes into the URL exactly
 * as written here.
 */
package be.garmevik.collectandgo.webservices.syst

@Suppress("PrivatePropertyName")
object Constants {

    const val ESPOT_RETR_SVC : String = "ecomfoodb2c.eshop.espotretrsvc"
    const val ESHOP_RETR_SVC : String = "ecomfoodb2c.eshop.eshopconfigretrsvc"
    const val CUSTOMER_LOGIN_SVC : String = "ecomfoodb2c.eshop.customerloginsvc"
    /**
     * Default gateway for the fallback, previous, delete and reserve handover point calls in both
     * interfaces.
     */
    const val HANDOVERPOINT_SVC : String = "ecomfoodb2c.eshop.wcshandoverpointsvc"
    /**
     * Default gateway for branch detail lookup and place search.
     */
    const val STORELOCATOR_SVC : String = "ecomfoodb2c.eshop.wcsstorelocatorsvc"
    const val ORDER_MGMT_SVC : String = "ecomfoodb2c.eshop.ordermgmtsvc"
    const val PROMOTION_RETR_SVC : String = "ecomfoodb2c.eshop.promotionretrsvc"
    const val PRODUCT_RETR_SVC : String = "ecomfoodb2c.eshop.productretrsvc"
    const val HANDOVER_WINDOWS_SELECT_SVC : String = "ecomfoodb2c.eshop.handoverwindowselectsvc"
    const val BASKET_MGMT_SVC : String = "ecomfoodb2c.eshop.basketmgmtsvc"
    const val SALES_CATEGORY_RETR_SVC : String = "ecomfoodb2c.eshop.salescategoryretrsvc"
    const val PRODUCT_LIST_MGMT_SVC : String = "ecomfoodb2c.eshop.productlistmgmtsvc"
    /**
     * Default gateway for recipe detail and ingredient-to-product calls.
     */
    const val RECIPE_SVC : String = "ecomfoodb2c.eshop.wcsrecipesvc"
    const val SHOP_SELECT_SVC : String = "ecomfoodb2c.eshop.shopselectsvc"
    const val JSESSION_SVC : String = "ecomfoodb2c.eshop.ecfwcseshopsessionsvc"
    const val PRODUCT_SEARCH_SVC : String = "ecomfoodb2c.eshop.productsearchsvc"
}

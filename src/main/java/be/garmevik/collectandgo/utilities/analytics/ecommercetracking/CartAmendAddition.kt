/*
 * Builds the parameter map for an amend addition analytics event, following the cart addition flow
 * but with its own event set and the session's order id. setCartAmendAddition calls
 * setProductStringAmendAdd, which reads the pending order from session and may overwrite
 * SessionAnalytics.analyticsCurrentProduct. It reports price, quantity and weight as differences
 * against SessionAnalytics.beforeOrder. Here quantity and weight are mutually exclusive events,
 * and the first event is a constant.
 */
package be.garmevik.collectandgo.utilities.analytics.ecommercetracking

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.format
import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.model.analytics.AnalyticsProtocol
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.analytics.setEvar70
import be.garmevik.collectandgo.utilities.analytics.setEvar72
import be.garmevik.collectandgo.utilities.analytics.setEvar75
import be.garmevik.collectandgo.utilities.analytics.setEvar76
import be.garmevik.collectandgo.utilities.analytics.setEvar77
import be.garmevik.collectandgo.utilities.analytics.setEvar78

import java.util.HashMap
import java.util.Locale

fun setCartAmendAddition() : HashMap<String, String> {
    val parameters = HashMap<String, String>()

    parameters["cogo.event_name"] = "amend addition"
    parameters["cogo.cart_method"] = SessionAnalytics.cart_method.cartMethodName.lowercase(Locale.getDefault())
    // The order id key is left out entirely when the session has no order id.
    session.orderId?.let {
        parameters["cogo.order_id"] = it
    }

    // All four events are listed, but each products string carries only three of them, since it
    // holds either event167 or event166, never both.
    parameters["&&events"] = "event159,event161,event167,event166"
    parameters["&&products"] = setProductStringAmendAdd()

    return parameters
}

fun setProductStringAmendAdd() : String {
    val productString = StringBuilder()

    val ref = session.addOrder?.ordereableOrUnavailable
    val addedItem: AnalyticsProtocol? =
        if (ref is CatalogArticleSealed.Orderable) {
            SessionAnalytics.analyticsCurrentProduct = ref
            session.addOrder?.getAsCartBasketModel(ref.shopCode)
        } else session.commentOrderItem
    val beforeItem = SessionAnalytics.beforeOrder
    val analyticsProduct = SessionAnalytics.analyticsCurrentProduct

    // With no current product, the products string stays empty.
    if (analyticsProduct != null) {
        productString.append(";")
        productString.append(analyticsProduct.analyticsIdProduct?.replaceCommaAndSemicolons ?: "123")
        productString.append(";;;")
        productString.append("event159=")
        // event159 is always 1, whatever the quantity.
        productString.append("1")
        productString.append("|")
        productString.append("event161=")
        // Missing prices count as 0, so without a before item the full price is sent. For example,
        // 4.2 - 0 = 4.2.
        val price = addedItem?.orderItemPrice?.toFloat() ?: 0f
        val beforePrice = beforeItem?.orderItemPrice?.toFloat() ?: 0f
        productString.append((price - beforePrice).format(2).replaceCommaAndSemicolons)

        // Non-weight items report the change in unit count as event167. For example, 6 - 4 = 2,
        // with no before item counted as 0.
        if (analyticsProduct.currentUnit != QuantityUnit.Weight) {
            productString.append("|")
            productString.append("event167=")
            val quantity = analyticsProduct.currentQuantity - (beforeItem?.quantity ?: 0f)
            productString.append("${quantity.format(0).replaceCommaAndSemicolons}")
        }
        // Weight items report the order quantity difference times 1000 as event166. For example,
        // (1.5 - 0.5) * 1000 = 1000.
        if (analyticsProduct.currentUnit == QuantityUnit.Weight) {
            productString.append("|")
            productString.append("event166=")
            val weight = ((analyticsProduct.orderQuantity ?: 0f) - (beforeItem?.orderQuantity ?: 0f)) * 1000
            productString.append(weight.format(0).replaceCommaAndSemicolons)
        }

        productString.append(";")
        productString.append("eVar36=")
        // The unit name is lowercased with the default locale before it is added to the string.
        productString.append(analyticsProduct.currentUnit.eventName.lowercase(Locale.getDefault()).replaceCommaAndSemicolons)
        productString.append("|")
        productString.append("eVar1=")
        productString.append(SessionAnalytics.currentAddList.addListName.lowercase(Locale.getDefault()).replaceCommaAndSemicolons)
        productString.append("|")
        productString.append("eVar37=")
        productString.append(SessionAnalytics.currentAddList.addListName.replaceCommaAndSemicolons)

        productString.append("|")
        productString.append("eVar67=")
        productString.append(analyticsProduct.name.replaceCommaAndSemicolons)
        productString.append("|")
        productString.append("eVar68=")
        productString.append(analyticsProduct.brandName.replaceCommaAndSemicolons)
        // The trailing "|" stays even when no setEvar values follow it.
        productString.append("|")

        // The same six setEvar calls are made in the same order as in the cart addition string,
        // and only when an added item exists.
        addedItem?.let {
            productString.append(it.setEvar72())
            productString.append(it.setEvar75())
            productString.append(it.setEvar78())
            productString.append(it.setEvar76())
            productString.append(it.setEvar70())
            productString.append(it.setEvar77())
        }
    }
     return productString.toString()
}

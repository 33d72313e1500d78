/*
 * Builds the context data for a product-detail view event from SessionAnalytics.productView.
 * setProductDetail fixes the event and page names and takes the "&&products" value from
 * setProductView. setProductView reads the viewed product and looks it up in session.cart, adding
 * unit and cart details only when that product is already a cart line.
 */
package be.garmevik.collectandgo.utilities.analytics.ecommercetracking

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.analytics.setEvar77
import java.util.Locale

fun setProductDetail(): HashMap<String, String> {
  val data = HashMap<String, String>()
  data["cogo.event_name"] = "product view"
  data["cogo.product_pagename"] = "product detail"
  // When no product view is set, setProductView returns an empty string, so the key is still
  // present.
  data["&&products"] = setProductView()

  return data
}

fun setProductView(): String {
  val productItem = StringBuilder()
  val productView = SessionAnalytics.productView
  var artiesCurrent: OrderItem? = null

  // Fields are separated by ";": an empty category, the product id, empty quantity, price and
  // events fields, then the eVars joined by "|".
  if (productView != null) {
    productItem.append(";")
    productItem.append("${productView.analyticsIdProduct?.replaceCommaAndSemicolons ?: "123"}")
    productItem.append(";")
    productItem.append(";")
    productItem.append(";")
    productItem.append(";")

    // The cart line of the viewed product, if it is already in the cart
    artiesCurrent = session.cart?.items?.firstOrNull {
      it.productId == productView.productId
    }
    // eVar36 here and the eVar77 part at the end are added only for a product already in the cart,
    // and each "|" is placed so none dangles either way.
    if (artiesCurrent != null) {
      productItem.append("eVar36=")
      productItem.append(artiesCurrent.unit.eventName.lowercase(Locale.getDefault()).replaceCommaAndSemicolons)
      productItem.append("|")
    }
    productItem.append("eVar67=")
    productItem.append(productView.name.replaceCommaAndSemicolons)
    productItem.append("|")
    productItem.append("eVar68=")
    productItem.append(productView.brandName.replaceCommaAndSemicolons)
    if (artiesCurrent != null) {
      productItem.append("|")
      productItem.append(artiesCurrent.setEvar77())
    }

    productView.promotions
  }

  return productItem.toString()
}

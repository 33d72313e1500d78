/*
 * Builds context data for favourites-list events. Creating or removing a list only reports the
 * list name from CurrentList.Favorites. Adding or removing a product also fixes the list method to
 * the button value and builds "&&products" from SessionAnalytics.productView through
 * setProductStringFavoriteAdd. That builder uses the same layout as the product-view string, adds
 * eVar37 from SessionAnalytics.currentAddList, and adds a run of cart-line eVars when the product
 * is already in session.cart.
 */
package be.garmevik.collectandgo.utilities.analytics.eventtracking

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.utilities.CartMethod
import be.garmevik.collectandgo.utilities.CurrentList
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.analytics.setEvar70
import be.garmevik.collectandgo.utilities.analytics.setEvar72
import be.garmevik.collectandgo.utilities.analytics.setEvar75
import be.garmevik.collectandgo.utilities.analytics.setEvar76
import be.garmevik.collectandgo.utilities.analytics.setEvar77
import be.garmevik.collectandgo.utilities.analytics.setEvar78
import java.util.Locale

/**
 * favorites
 */
fun createFavoriteList(): HashMap<String, String> {
  val data = hashMapOf<String, String>()
  data["cogo.event_name"] = "list creation"
  data["a.action"] = "list creation"
  data["cogo.list_name"] = CurrentList.Favorites.addListName
  return data
}

fun removeFavoriteList(): HashMap<String, String> {
  val data = hashMapOf<String, String>()
  data["cogo.event_name"] = "remove favourites list"
  data["a.action"] = "remove favourites list"
  data["cogo.list_name"] = CurrentList.Favorites.addListName
  return data
}

fun addProductFavoriteList(): HashMap<String, String> {
  val data = hashMapOf<String, String>()

    data["cogo.event_name"]= "list addition"
    data["a.action"]= "list addition"
    data["cogo.list_name"]= CurrentList.Favorites.addListName
    data["cogo.list_method"]=  CartMethod.Button.cartMethodName
    data["&&products"]= setProductStringFavoriteAdd()
  return data
}

fun removeProductFavoriteList(): HashMap<String, String> {
  val data = hashMapOf<String, String>()
  data["cogo.event_name"]= "list removal"
  data["a.action"]= "list removal"
  data["cogo.list_name"]= CurrentList.Favorites.addListName
  data["cogo.list_method"]=  CartMethod.Button.cartMethodName
  // Removal uses the same builder as addition, so both events carry identical product strings for
  // the same session state.
  data["&&products"]= setProductStringFavoriteAdd()
  return data
}

fun setProductStringFavoriteAdd(): String {
  val productItem = StringBuilder()

  var artiesCurrent: OrderItem? = null

  val productView = SessionAnalytics.productView
  // With no product view set, the result is an empty string.
  if (productView != null) {
    productItem.append(";")
    productItem.append("${productView.analyticsIdProduct?.replaceCommaAndSemicolons ?: "123"}")
    productItem.append(";")
    productItem.append(";")
    productItem.append(";")
    productItem.append(";")


    // The cart line of the viewed product, if it is already in the cart
    artiesCurrent=session.cart?.items?.firstOrNull {
      it.productId == productView.productId
    }
    if (artiesCurrent != null) {
      productItem.append("eVar36=")
      productItem.append(artiesCurrent.unit.eventName.lowercase(Locale.getDefault()).replaceCommaAndSemicolons)
      productItem.append("|")
    }
    productItem.append("eVar37=")
    // eVar37 is always written when a product view exists, taking its name from
    // SessionAnalytics.currentAddList rather than from CurrentList.Favorites, which fills the
    // list_name key.
    productItem.append(SessionAnalytics.currentAddList.addListName.replaceCommaAndSemicolons)
    productItem.append("|")
    productItem.append("eVar67=")
    productItem.append(productView.name.replaceCommaAndSemicolons)
    productItem.append("|")
    productItem.append("eVar68=")
    productItem.append(productView.brandName.replaceCommaAndSemicolons)
    // The "|" before the cart eVars is added only when a cart line matched, so otherwise eVar68
    // ends the string. The eVar strings are then appended with no separators between them.
    if (artiesCurrent != null) {
      productItem.append("|")
      listOf(artiesCurrent.setEvar72(),artiesCurrent.setEvar75(),artiesCurrent.setEvar78(),artiesCurrent.setEvar76(),artiesCurrent.setEvar70(),artiesCurrent.setEvar77()).forEach {
        productItem.append(
          it
        )
      }
    }
  }

  return productItem.toString()
}

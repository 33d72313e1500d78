/*
 * Builds a "product comment" event whose "&&products" value lists every line of session.cart
 * rather than a single product. Each cart line becomes one semicolon-delimited product entry, and
 * the entries are joined by commas. An empty or absent cart gives an empty string.
 */
package be.garmevik.collectandgo.utilities.analytics.eventtracking

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.utilities.analytics.setEvar36
import be.garmevik.collectandgo.utilities.analytics.setEvar67
import be.garmevik.collectandgo.utilities.analytics.setEvar68
import be.garmevik.collectandgo.utilities.analytics.setEvar70
import be.garmevik.collectandgo.utilities.analytics.setEvar72
import be.garmevik.collectandgo.utilities.analytics.setEvar75
import be.garmevik.collectandgo.utilities.analytics.setEvar77
import be.garmevik.collectandgo.utilities.analytics.setEvar78

fun productAddComment(): HashMap<String, String> {
  val data = hashMapOf<String, String>()
  data["cogo.event_name"] = "product comment"
  data["a.action"] = "product comment"
  data["&&products"] = setProductString()

  return data
}

fun setProductString(): String {
  val productItem = StringBuilder()

  session.cart?.items?.forEach { item ->
    if (productItem.isNotEmpty()) productItem.append(",")
    productItem.append(";")
    productItem.append("${item.partNumber?.replaceCommaAndSemicolons ?: "123"}")
    productItem.append(";")
    productItem.append(";")
    productItem.append(";")
    val appliedPromotions = item.appliedPromotions
    // The events field sums amountDiscount over the applied promotions; discounts 1.5 and 0.5 give
    // "event38=2.0". An empty list still writes "event38=0.0", and a null list leaves the field
    // empty.
    if (appliedPromotions != null) {
      productItem.append("event38=")
      var totalDiscount = 0.0
      appliedPromotions.forEach {
        totalDiscount += it.amountDiscount
      }
      productItem.append(totalDiscount.toString().replaceCommaAndSemicolons)
    }
    productItem.append(";")
    // The strings from the setEvar extensions are appended as returned, in this order, with no
    // separator added here.
    listOf(item.setEvar36(),item.setEvar67(),item.setEvar68(),item.setEvar72(),item.setEvar75(),item.setEvar78(),item.setEvar70(),item.setEvar77()).forEach {productItem.append(it)}


  }

  return productItem.toString()
}

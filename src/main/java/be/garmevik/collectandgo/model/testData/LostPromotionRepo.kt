/*
 * Keeps sample lost-promotion entries and a Fragment extension that opens
 * ProductsLostPromotionsActivity for a result. The extension copies the given list into an
 * ArrayList and passes it as an extra under PRODUCTS_WITH_LOSING_PROMOTIONS, with
 * PRODUCT_LOST_PROMO as the request code. The fragment's result handling must check for that same
 * code.
 */
package be.garmevik.collectandgo.model.testData

import android.content.Intent
import androidx.fragment.app.Fragment
import be.garmevik.collectandgo.controllers.activities.ProductsLostPromotionsActivity
import be.garmevik.collectandgo.model.validation.ProductLostPromotion

val listPromos = listOf(
        ProductLostPromotion("st", "Examplemart", "7", "21", "-2\u20ac bij aankoop van 3 st", "3.0", "0", "MARTINI Rosato 15,0%vol 75cl"),
        ProductLostPromotion("st", "Examplemart", "10", "30", "-2\u20ac bij aankoop van 3 st", "3.0", "0", "MARTINI Bianco 15,0%vol 1L"),
        ProductLostPromotion("kg", "Examplemart", "3,64", "30", "veel korting bij aankoop van dit product", "5.75", "0", "Boni Aardbijen"))

fun Fragment.startProductLostPromotion(lostPromotionList: List<ProductLostPromotion>) {
    // This local copy shadows the top-level listPromos. An ArrayList is needed because putExtra
    // takes a Serializable and a plain List is not one.
    val listPromos = ArrayList(lostPromotionList)
    // requireActivity throws IllegalStateException if the fragment is not attached.
    requireActivity().let {
        val intent = Intent(it, ProductsLostPromotionsActivity::class.java)
        intent.putExtra(PRODUCTS_WITH_LOSING_PROMOTIONS, listPromos)
        startActivityForResult(intent, PRODUCT_LOST_PROMO, null)
    }
}

const val PRODUCT_LOST_PROMO = 6994

const val PRODUCTS_WITH_LOSING_PROMOTIONS = "productslosingpromotions"

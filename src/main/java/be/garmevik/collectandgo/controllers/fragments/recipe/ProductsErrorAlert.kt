/*
 * Closes the current screen by popping the back stack, then shows a cancelable alert on the
 * fragment with the general web-service failure title and the ingredient products error message.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow

import com.dalreza.framework.extensions.getString

class ProductsErrorAlert(private val fragment: ShopAllIngredientsFragment) {
    fun show() {
        fragment.parentFragmentManager.popBackStackImmediate()
        fragment.alertShow(
            getString(R.string.general_webservice_fail),
            getString(R.string.label_ingredients_products_error_message),
            isCancelable = true
        )
    }
}

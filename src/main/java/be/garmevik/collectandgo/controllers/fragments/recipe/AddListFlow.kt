/*
 * Decides how the fragment's ingredients reach the basket. If shops validate and the session is in
 * isPreAmendAndPreNew with an amendable order, ReservationPrompt lets the user choose a
 * reservation. Otherwise the items are added directly. Failed validation or any exception clears
 * clicked so the button responds again.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import com.dalreza.framework.extensions.string
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AddListFlow(private val fragment: ShopAllIngredientsFragment) {

    suspend fun run() {
        try {
            if (fragment.validateShops()) {
                if (session.isPreAmendAndPreNew) {
                    val order = session.lastAmendableOrder
                    if (order != null) {
                        // Splitting on the marker gives the text that goes before and after the
                        // bold appointment in the prompt.
                        val sl = R.string.label_add_to_basket_pick_reservation_info.string.split("||INFO||")
                        withContext(Dispatchers.Main) {
                            ReservationPrompt(fragment, order, sl).show()
                        }
                    }
                } else {
                    fragment.add()
                }
            } else {
                fragment.clicked = false
            }
        } catch (e: Exception) {
            e.logException()
            fragment.clicked = false
        }
    }
}

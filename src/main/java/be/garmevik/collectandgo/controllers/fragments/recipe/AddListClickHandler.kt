/*
 * Handles a tap on the add-list button. It records a recipe-flow analytics event that carries how
 * many items are in the fragment's add list, then starts AddListFlow in a main-thread coroutine.
 * The fragment's clicked flag lets one flow run per tap.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import android.view.View
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.model.analytics.InteractionDetail
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AddListClickHandler(private val fragment: ShopAllIngredientsFragment) {
    fun onClick(view: View?) {
        // Later taps are ignored until clicked is false again, which AddListFlow does when shop
        // validation fails or an exception is caught.
        if (!fragment.clicked) {
            fragment.clicked = true //Avoid double click
            SessionAnalytics.analyticsInterActionName = Interaction.RECIPE_USER_FLOW.interactionName
            SessionAnalytics.analyticsInterActionDetail1 = InteractionDetail.STEP4.interactionName
            // The count goes out as text: for 3 items, detail 2 becomes "3".
            val size = fragment.addList.size
            SessionAnalytics.analyticsInteractionDetail2 = size.toString()
            CogoAnalytics.trackEvent(Event.INTERACTION_RECIPE_FLOW)
            GlobalScope.launch(Dispatchers.Main) { AddListFlow(fragment).run() }
        }
    }
}

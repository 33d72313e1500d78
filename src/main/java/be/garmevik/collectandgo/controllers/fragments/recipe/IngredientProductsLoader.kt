/*
 * Loads the products matching a recipe's ingredients for the ShopAllIngredientsFragment that owns
 * it. It picks a handover date (session date, else the pickup point's first window, else
 * tomorrow), stores the fetched products in the fragment, then writes the recipe-flow fields of
 * SessionAnalytics and tracks the event. Any exception switches to the fragment's getProducts2 on
 * the main thread. The fragment's spinner is hidden on every exit.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.model.analytics.InteractionDetail
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.wcsUnauthenticatedService
import com.dalreza.framework.extensions.toStringWith
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the products for the fragment's recipe ingredients and records a recipe-flow analytics
 * event; does nothing when there is no ingredient body.
 */
internal class IngredientProductsLoader(
    private val fragment: ShopAllIngredientsFragment
) {
    /**
     * Only the fallback changes dispatcher. The requests and the writes to the fragment run on
     * whatever context the caller uses.
     */
    suspend fun load() {
        try {
            val body = fragment.bodyIngredients ?: return

            // Adding one day rolls over months and years, so the last day of a month becomes the
            // first of the next. Only the date part matters later.
            val calendarOnePlus = Calendar.getInstance()
            calendarOnePlus.add(Calendar.DATE, 1)
            val todayPlus1 = calendarOnePlus.time

            val pickupPointId = session.pickupPointId
            // Uses the first handover window's date for the pickup point, falling back to tomorrow
            // when there is no pickup point or no window.
            val handoverDate =
                if (pickupPointId == null) {
                    todayPlus1
                } else {
                    // If this request throws, the catch block runs the fallback.
                    wcsUnauthenticatedService
                        .getWindows(pickupPointId)
                        .handoverWindowDates
                        .firstOrNull()
                        ?.handoverDate
                        ?.date
                        ?: todayPlus1
                }

            // A handover date already in the session wins over the computed one; the date is sent
            // as yyyyMMdd.
            val yyyymmdd = session.handoverDate?.yyyymmdd
                ?: handoverDate.toStringWith("yyyyMMdd")

            // If the request fails, the field keeps its previous value.
            fragment.listProductsAllIngredients = wcsUnauthenticatedService
                .getProductsForIngredients(
                    yyyymmdd,
                    body
                )
                .processedIngredients
            // Step 3 of the recipe flow. For example, 5 ingredients of which 3 have an available
            // product give detail 2 = "3".
            SessionAnalytics.analyticsInterActionName = Interaction.RECIPE_USER_FLOW.interactionName
            SessionAnalytics.analyticsInterActionDetail1 = InteractionDetail.STEP3.interactionName
            // number of ingredients that have at least one available product
            SessionAnalytics.analyticsInteractionDetail2 = fragment.listProductsAllIngredients
                .filter { it.validProducts.any { iter -> iter.isAvailable } }.size.toString()
            CogoAnalytics.trackEvent(Event.INTERACTION_RECIPE_FLOW)

        } catch (e: Exception) {
            // On any failure, falls back to getProducts2 on the main thread.
            withContext(Dispatchers.Main) {
                // This also runs when only the analytics step fails after the products were
                // already stored.
                fragment.getProducts2()
            }
        } finally {
            // The spinner is hidden on every path, including the early return and the fallback.
            fragment.spinner.hide()
        }
    }
}

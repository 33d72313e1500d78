/*
 * Fills an Anko alert builder with a warning title, a message and two buttons tied to one product.
 * Cancel posts an Add UpdateArticleEvent with the FAILURE animation. The positive button stores
 * the article in the session, opens pickup point selection for a result if a current activity
 * exists, and then posts an Add event with no animation.
 */
package be.garmevik.collectandgo.webservices

import android.content.DialogInterface
import android.content.Intent

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import be.garmevik.collectandgo.currentCogoActivity
import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation
import be.garmevik.collectandgo.model.enums.BasketAction
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.session

import com.dalreza.framework.extensions.getString
import com.talvino.framework.busmodule.Bus

import org.jetbrains.anko.AlertBuilder

/**
 * Passed as the builder lambda when showing the alert. productId tags every posted event, and
 * article is kept for the pending add.
 */
private class OrderItemPickupAlert(private val productId: String, private val article: OrderableArticle) : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.apply {
            title = R.string.general_watch_out.getString()
            message = R.string.label_hd_pickup_point_invalid_for_bioplanet.getString()
            negativeButton(R.string.general_cancel.getString()) {
                Bus.post(UpdateArticleEvent(productId, AddToBasketAnimation.FAILURE, BasketAction.Add))
            }

            positiveButton(R.string.label_pickup_point_invalid_select_pickup_point.getString()) {
                // Stored before navigation so the article stays reachable from the session after
                // the dialog closes.
                session.addOrder = article

                // With no current activity, no screen opens, but the event below is still posted.
                currentCogoActivity?.let { activity ->
                    val intent = Intent(activity, PickupPointSelectionActivity::class.java)
                    intent.putExtra("keep_assortment_state", true)
                    intent.putExtra("collectionPoint", true)
                    // Started for a result, so the outcome returns to this activity under request
                    // code 124.
                    activity.startActivityForResult(intent, 124, null)
                }

                // This runs whether or not an activity was launched, and uses NONE rather than the
                // FAILURE that cancel posts.
                Bus.post(UpdateArticleEvent(productId, AddToBasketAnimation.NONE, BasketAction.Add))
            }
        }
    }
}

/*
 * Sets an OK result on the given activity and finishes the current activity.
 */
package be.garmevik.collectandgo.controllers.activities

import android.app.Activity
import android.content.Intent

import be.garmevik.collectandgo.currentCogoActivity

internal class ResultFinishAction(private val activity: ProductsNotInRangeActivity) : () -> Unit {
    override fun invoke() {
        activity.run { setResult(Activity.RESULT_OK, Intent()) }
        // Finishes currentCogoActivity, not the given activity; when it is null, nothing is
        // finished.
        currentCogoActivity?.finish()
    }
}

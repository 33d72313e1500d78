/*
 * Reloads basket context data, and only if that succeeds returns RESULT_OK and closes the
 * activity; on failure the exception is logged and the activity stays open.
 */
package be.garmevik.collectandgo.controllers.activities

import android.app.Activity
import android.content.Intent

import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.webservices.BasketControllerSync

internal suspend fun reloadBasketAndFinish(activity: ProductsNotInRangeActivity) {
    try {
        BasketControllerSync.loadBasketContextData()
        activity.setResult(Activity.RESULT_OK, Intent())
        activity.finish()
    } catch (e: Exception) {
        e.logException()
    }

}

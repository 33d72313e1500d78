/*
 * Once the spinner finishes hiding, reports RESULT_OK with an empty Intent and closes the
 * activity.
 */
package be.garmevik.collectandgo.controllers.activities

import android.app.Activity
import android.content.Intent

internal fun finishRemovingItems(activity: ProductsNotInRangeActivity) {
    activity.spinner.hide {
        activity.setResult(Activity.RESULT_OK, Intent())
        activity.finish()
    }
}

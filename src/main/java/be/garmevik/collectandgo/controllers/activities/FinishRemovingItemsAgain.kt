package be.garmevik.collectandgo.controllers.activities

import android.app.Activity
import android.content.Intent

/**
 * Behaves exactly like finishRemovingItems.
 */
internal fun finishRemovingItemsAgain(activity: ProductsNotInRangeActivity) {
    activity.spinner.hide {
        activity.setResult(Activity.RESULT_OK, Intent())
        activity.finish()
    }
}

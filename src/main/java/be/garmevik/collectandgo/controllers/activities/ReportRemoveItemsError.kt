/*
 * Passes error reporting straight to the activity's onError.
 */
package be.garmevik.collectandgo.controllers.activities

internal fun reportRemoveItemsError(activity: ProductsNotInRangeActivity) {
    activity.onError()
}

/*
 * Shows a cancelable generic error alert with no title set and an OK action that does nothing.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow

internal fun HomeFragment.showSetShopError() {
    alertShow(
            bodyMsg = com.dalreza.framework.extensions.getString(R.string.error_generic),
            isCancelable = true,
            okClick = {}
    )
}

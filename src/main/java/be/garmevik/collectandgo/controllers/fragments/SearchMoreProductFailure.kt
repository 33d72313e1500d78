/*
 * Tells the user that fetching more search products failed, using an alert with only an OK button.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow
import com.dalreza.framework.extensions.string

internal fun SearchFragment.onMoreProductFailure() {
    alertShow(
        R.string.general_webservice_fail.string,
        R.string.error_fetch_products.string,
        hasOkButton = true,
        hasCancelBtn = false
    )
    // Cleared after the alert so another load can start.
    isLoading = false
}

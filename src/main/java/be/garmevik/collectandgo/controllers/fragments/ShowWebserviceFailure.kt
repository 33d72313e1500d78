/*
 * Shows a non-cancelable error alert on the basket fragment, with the generic webservice failure
 * text and the default error string.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow
import com.dalreza.framework.extensions.getString

internal fun BasketFragment.showWebserviceFailure() {
    alertShow(
        R.string.general_webservice_fail.getString(), R.string.error_default.getString(),
        isCancelable = false,
        isError = true
    )
}

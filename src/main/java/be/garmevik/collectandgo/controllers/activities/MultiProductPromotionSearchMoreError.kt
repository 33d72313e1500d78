/*
 * Shows a cancelable web-service failure alert without a cancel button, then clears isLoading so
 * the scroll listener can request more pages again.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow

import com.dalreza.framework.extensions.getString

suspend fun MultiProductPromotionSearchMore.showSearchMoreError() {
    activity.alertShow(
        titleMsg = getString(R.string.general_webservice_fail),
        bodyMsg = getString(R.string.error_fetch_products),
        isCancelable = true,
        hasCancelBtn = false
    )
    activity.isLoading = false
}

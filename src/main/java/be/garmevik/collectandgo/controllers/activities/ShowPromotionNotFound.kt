/*
 * Shows the promotion-not-found error through alertShow with a null first argument and flags
 * false, true.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow
import com.dalreza.framework.extensions.getString

internal fun MultiProductPromotionActivity.showPromotionNotFound() {
    alertShow(null, R.string.error_promotion_not_found.getString(), false, true)
}

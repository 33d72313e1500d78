/*
 * Extension functions on HomeFragment that act on a deeplink. One fetches a promotion by version
 * and coupon id, then either hands it to the matching espot in the session or opens the
 * multi-product promotion screen. The other makes the session shop match the deeplink's shop
 * before running deepLinkLogic and hiding the spinner. Both catch any exception and show a generic
 * error alert on the main dispatcher.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.MultiProductPromotionActivity
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.startActivity
import be.garmevik.collectandgo.model.dto.PromoType
import be.garmevik.collectandgo.model.espots.Espot
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.DeepLinkObject
import be.garmevik.collectandgo.views.PaintCodeView
import be.garmevik.collectandgo.wcsAuthenticatedService

import com.dalreza.framework.extensions.getString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * shows more information about the promotion
 * @param versionId
 * @param couponId
 */
internal suspend fun HomeFragment.showPromotionDeepLink(versionId: String, couponId: String) {
    try {
        val productResponse = wcsAuthenticatedService.getPromotion(versionId, couponId)
        val promotion = productResponse.toPromotionObject(versionId)
        // Type 71 promotions are not opened directly; they go through the session espot whose
        // coupon id and version both match.
        if (promotion.promoType == PromoType.TYPE_71) {
            val espot: Espot? =
                session.espots.find { e -> e.couponId == couponId && e.couponVersion == versionId }
            if (espot != null) {
                espot.getPromotion(fragment = this@showPromotionDeepLink, isDeepLinkingObject = productResponse)
            } else {
                // No matching espot in the session gives a not-found alert.
                alertShow(
                    bodyMsg = getString(R.string.error_promotion_not_found),
                    isCancelable = true
                )
            }
        } else {
            // Every other promo type opens the promotion screen with the promotion and the current
            // shop code as extras.
            startActivity<MultiProductPromotionActivity> {
                putExtra("promotion", promotion)
                putExtra("shop", session.shop.code)
            }
        }
    } catch (e: Exception) {
        e.logException()
        // The alert is shown on the main thread, whatever dispatcher the failed call ran on.
        withContext(Dispatchers.Main) {
            alertShow(
                bodyMsg = getString(R.string.error_generic),
                isCancelable = true
            )
        }
    }
}

/**
 * handle a deeplink, switching to the shop of the deeplink first when it differs
 *
 * @param deepLinkObject
 * @param spinner
 */
internal suspend fun HomeFragment.handleDeepLinkShop(
    deepLinkObject: DeepLinkObject,
    spinner: CogoSpinnerDialog
) {
    try {
        if (session.shop != deepLinkObject.shop) {
            // When the shop differs, deepLinkLogic and spinner.hide run only inside the setShop
            // callback.
            setShop(deepLinkObject.shop) {
                setRecipeBtn()
                view!!.findViewById<PaintCodeView>(R.id.v_shop_selection).invalidate()
                deepLinkLogic(deepLinkObject)
                spinner.hide()
            }
        } else {
            deepLinkLogic(deepLinkObject)
            spinner.hide()
        }
        // Reached only when nothing above threw.
        session.deepLinkObject = null
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            alertShow(
                bodyMsg = getString(R.string.error_generic),
                isCancelable = true,
                possitiveBtn = { }
            )
        }
        // The spinner is hidden on failure too, after the alert is shown.
        spinner.hide()
    }
}

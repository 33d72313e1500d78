/*
 * Switches the home screen to a chosen shop by setting its code through ShopController, reloading
 * basket context and three banner lists into the session, then reloading the model and lists
 * before calling success. Any exception skips the remaining steps and success, and shows an error
 * on the main dispatcher instead. In both cases the shop selection view is redrawn and the given
 * spinner is hidden.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.model.enums.Region
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.views.PaintCodeView
import be.garmevik.collectandgo.webservices.BasketControllerSync
import be.garmevik.collectandgo.webservices.EspotsController
import be.garmevik.collectandgo.webservices.ListsController
import be.garmevik.collectandgo.webservices.ShopController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeFragment.setShopSuspend(shop: Shop, success: () -> Unit, spinner: CogoSpinnerDialog) {
    try {
        // Garmevik in the Luxembourg region loads its data with the Luxemburg shop code
        val code : String
        if (shop == Shop.Garmevik && session.region == Region.Luxembourg) {
            code = Shop.Luxemburg.code
        } else {
            code = shop.code
        }
        ShopController.setShop(code)
        BasketControllerSync.loadBasketContextData(false)
        setRecipeBtn()



        // Each banner call may return null, which is stored as an empty list so the session lists
        // are not null.
        val topResult = EspotsController.getBannerSuspend(true)

        session.topHomeBanners = topResult ?: listOf()
        val botResult = EspotsController.getBannerSuspend(false)

        session.botHomeBanners = botResult ?: listOf()
        val emerResult= EspotsController.getBannerSuspend(top = true, emergency = true)
        session.emergencyBanners = emerResult ?: listOf()
        loadModel()
        ListsController.refreshAll()
        // This is reached only if every step above returned without throwing.
        success()
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showSetShopError()
        }
    }
    // Runs after both success and failure; the ?. call skips the redraw when no such view is
    // found.
    requireView().findViewById<PaintCodeView?>(R.id.v_shop_selection)?.invalidate()
    spinner.hide()
}

/*
 * These extension functions let activities, fragments and bottom sheets open an article's detail
 * sheet, start checkout and share a URL. openArticleDetails shows a spinner and picks a catalog
 * id. It then loads the catalog entry, or reuses one passed in, stamps shop and catalog ids onto
 * it and shows either the orderable or the unavailable bottom sheet. The fragment and bottom-sheet
 * variants forward to the activity versions and do nothing when there is no host activity, or, for
 * checkout, when the host is not a CogoActivity. startCheckout fetches missed favourites for the
 * cart's order and calls onEnd once the spinner is hidden. Both coroutine helpers run in
 * GlobalScope on Main, so closing the screen does not cancel them.
 */
package be.garmevik.collectandgo.extensions

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.CogoActivity
import be.garmevik.collectandgo.controllers.dialogs.ArticleDetailBottomSheet
import be.garmevik.collectandgo.controllers.dialogs.ArticleNotAvailableBottomSheet
import be.garmevik.collectandgo.controllers.dialogs.BaseBottomSheetDialogFragment
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.CogoFragment
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.webservices.ShopController
import be.garmevik.collectandgo.wcsAuthenticatedService
import com.dalreza.framework.extensions.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.alert

/**
 * Open article details from the ui thread
 * @param uniqueId An article's unique identifier. Typically, article id's aren't unique on their own. They must be preceded by a shop id.
 * @param catalogId If the catalog id is known, pass it.
 * */
fun FragmentActivity.openArticleDetails(
    uniqueId: String,
    openAddQuantity: Boolean,
    openFromFavoriteLists: Boolean = false,
    hidePromotions: Boolean = false,
    catalogId: String? = session.catalogId,
    orderItem: OrderItem? = null,
    shopCode: String? = null,
    commercial: Boolean = false,
    categoryEntryView: CatalogEntryView? = null
) {
    // While any bottom sheet is already showing, the whole call does nothing, not even the
    // spinner.
    if (!BaseBottomSheetDialogFragment.bottomSheetIsShowing) {

        val dialog = CogoSpinnerDialog()
        dialog.show(this)

        GlobalScope.launch(Dispatchers.Main) {
            try {
                var catId = catalogId
                // Any shop code overrides the catalogId argument: the BioPlanet code selects
                // session.bioCatalogId and every other code selects session.clpCatalogId. Without
                // a shop code, catalogId is used, and it defaults to session.catalogId.
                shopCode?.let {
                    catId = session.clpCatalogId
                    if (shopCode == Shop.BioPlanet.code) {
                        catId = session.bioCatalogId
                    }
                }

                val catalogEntryView = if (commercial) {
                    ShopController.getProductsViewByCommercialId(uniqueId, catId)
                } else {
                    // A passed entry is reused only when both fullImage and longDesc are
                    // non-empty; otherwise the details are fetched by id. Commercial lookups never
                    // reuse it.
                    if (!categoryEntryView?.fullImage.isNullOrEmpty() && !categoryEntryView?.longDesc.isNullOrEmpty()) {
                        categoryEntryView
                    } else {
                        ShopController.getProductsViewByIdDetails(uniqueId, catId)
                    }
                }

                // This is set before any sheet is shown, and the catch block resets it to null on
                // failure.
                SessionAnalytics.currentItem = catalogEntryView

                orderItem?.let {
                    catalogEntryView?.shopCode = orderItem.shop.code
                }

                // This runs after the orderItem step, so an explicit shopCode wins when both are
                // given.
                shopCode?.let {
                    catalogEntryView?.shopCode = shopCode
                }

                // A reused categoryEntryView is the caller's object, so these assignments change
                // it in place.
                catId?.let {
                    catalogEntryView?.catalogId = it
                }

                when (val article = catalogEntryView?.ordereableOrUnavailable) {
                    is CatalogArticleSealed.Orderable -> {
                        val dialogFragment = ArticleDetailBottomSheet.instance(
                            article,
                            orderItem,
                            openAddQuantity,
                            openFromFavoriteLists,
                            hidePromotions
                        )

                        dialogFragment.show(supportFragmentManager, "articleDetailTag")
                    }
                    is CatalogArticleSealed.Unavailable -> {
                        val dialogFragment = ArticleNotAvailableBottomSheet.instance(
                            article,
                            orderItem,
                            openFromFavoriteLists
                        )

                        dialogFragment.show(supportFragmentManager)
                    }
                    // When no entry came back, nothing is shown, but the spinner is still hidden
                    // below.
                    null -> {}
                }

                dialog.hide()
            } catch (e: Exception) {
                e.logException()

                // On any failure the spinner is hidden, the exception is logged and the user gets
                // an alert with a single OK button.
                withContext(Dispatchers.Main) {
                    dialog.hide()
                    alert {
                        message = R.string.error_fetch_product_details.getString()
                        positiveButton(android.R.string.ok) {}
                    }.show()
                }

                SessionAnalytics.currentItem = null
            }
        }
    }
}

fun CogoFragment.openArticleDetails(
    uniqueId: String,
    openAddTobasket: Boolean,
    fromLists: Boolean = false,
    hidePromotions: Boolean = false,
    commercial: Boolean = false,
    catalogEntryView: CatalogEntryView? = null
) {
    // Only these arguments are forwarded, so catalogId, orderItem and shopCode keep their
    // defaults. With no attached activity, nothing happens.
    activity?.openArticleDetails(
        uniqueId,
        openAddTobasket,
        fromLists,
        hidePromotions,
        commercial = commercial,
        categoryEntryView = catalogEntryView,
    )
}

fun CogoFragment.startCheckout(onEnd: () -> Unit) {
    (activity as? CogoActivity)?.startCheckout(onEnd)
}

fun BaseBottomSheetDialogFragment.startCheckout(onEnd: () -> Unit) {
    (activity as? CogoActivity)?.startCheckout(onEnd)
}

fun CogoActivity.startCheckout(onEnd: () -> Unit) {
    // Without a cart or an order id nothing is launched, and onEnd is never called.
    session.cart?.orderId?.let { orderId ->
        GlobalScope.launch(Dispatchers.Main) {
            val spinnerDialog = CogoSpinnerDialog().show(this@startCheckout)

            try {
                val missedFavourites = withContext(Dispatchers.IO) {
                    val orderIds = wcsAuthenticatedService.getMissedFavourites(orderId)
                    // Only products whose shopId equals the current shop's code are kept, turned
                    // into string ids.
                    orderIds.productIds.filter { it.shopId == session.shop.code }.map { it.productId.toString() }
                }

                session.missedFavourites = missedFavourites
            } catch (e: Exception) {
                // On failure session.missedFavourites keeps its previous value.
                e.logException()
                e.printStackTrace()
            } finally {
                // Because this is in finally, onEnd runs after the spinner hides, whether the
                // fetch succeeded or failed.
                withContext(Dispatchers.Main) {
                    spinnerDialog.hide { onEnd() }
                }
            }
        }
    }
}

/**
 * The URL is sent as plain text through a system chooser. The title becomes the chooser's heading
 * and is not added to the intent.
 */
fun CogoFragment.shareUrl(url: String, title: String) {
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.type = "text/plain"
    shareIntent.putExtra(Intent.EXTRA_TEXT, url)

    startActivity(Intent.createChooser(shareIntent, title))
}

/**
 * This does the same as the fragment variant but starts the chooser from the activity itself.
 */
fun Activity.shareUrl(url: String, title: String) {
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.type = "text/plain"
    shareIntent.putExtra(Intent.EXTRA_TEXT, url)

    startActivity(Intent.createChooser(shareIntent, title))
}

/*
 * Holds activity-level helpers used around the loading splash. One shows a stock warning for
 * mealboxes and, depending on the button, either returns to HomeActivity or first deletes the
 * mealboxes from the basket. The other turns an incoming deep link URI into the session's
 * DeepLinkObject and records an analytics interaction. Both read from or write to the shared
 * session object, and the JvmName annotation fixes the JVM class name that Java callers use for
 * these functions.
 */
@file:JvmName("SplashLoadingActivityKt")

package be.garmevik.collectandgo.controllers.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.getNames
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.model.assortment.OrderedArticle
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.enums.toShop
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.DeepLinkObject
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.TypeDeepLink
import be.garmevik.collectandgo.webservices.BasketControllerSync

import com.dalreza.framework.extensions.getString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The message uses the plural resource with ||MEALBOXES|| when more than one entry is given,
 * otherwise the singular with ||MEALBOX||; an empty list also takes the singular branch. Continue
 * reopens HomeActivity with the pickup point's branchid as hopId, or "0" when no pickup point is
 * set, then finishes this activity.
 */
fun Activity.showAlertMealbox(mealboxList: List<CatalogEntryView>) {
    val warningTitle = R.string.general_warning.getString()
    val text: String

    if (mealboxList.size > 1) {
        text = (R.string.error_mealboxes_not_in_stock.getString()
            .replace("||MEALBOXES||", mealboxList.map { it.name }.getNames()))
    } else {
        text = (R.string.error_mealbox_not_in_stock.getString()
            .replace("||MEALBOX||", mealboxList.map { it.name }.getNames()))
    }

    var removeText = R.string.general_remove.getString()

    alertShow(
        warningTitle,
        text,
        positiveText = R.string.general_continue.getString(),
        possitiveBtn = { _: DialogInterface ->
            val goToCatalog = Intent(this, HomeActivity::class.java)
            goToCatalog.putExtra(
                "hopId",
                session.pickupPointDetails?.branchid ?: "0"
            )
            goToCatalog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            goToCatalog.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            this.startActivity(goToCatalog, null)
            this.finish()
        },
        negativeText = removeText,
        negativeBtn = { _: DialogInterface ->
            GlobalScope.launch(Dispatchers.Main) {
                // Removal runs on the main dispatcher; deleteOrderSync is called once per article
                // in order, and each false result is collected rather than stopping the loop.
                try {
                    var failedRemoveList = ArrayList<OrderedArticle>()

                    // Entries whose getAsOrderedArticle returns null are dropped and never
                    // deleted.
                    for (article in mealboxList.map { it.getAsOrderedArticle(it.shopCode) }
                        .filterNotNull()) {
                        var deleted =
                            BasketControllerSync.deleteOrderSync(
                                article,
                                article.productId,
                                article.orderItemId
                            )

                        if (!deleted) {
                            failedRemoveList.add(article)
                        }
                    }

                    // Exceptions thrown by deleteOrderSync itself land in the same catch, so in
                    // every failure case the user stays on this screen with a generic error alert.
                    if (failedRemoveList.size > 0) {
                        //generate exception and go to catch part
                        throw Exception("Not all items where deleted, catch and show message")
                    }

                    // Only reached when every deletion succeeded; unlike the Continue path, no
                    // hopId extra is added.
                    val goToCatalog = Intent(this@showAlertMealbox, HomeActivity::class.java)
                    goToCatalog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    goToCatalog.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    this@showAlertMealbox.startActivity(goToCatalog, null)
                    this@showAlertMealbox.finish()
                } catch (ex: Exception) {
                    this@showAlertMealbox.alertShow(
                        R.string.general_webservice_fail.getString(),
                        R.string.error_default.getString(),
                        false,
                        true,
                        false
                    )

                    ex.logException()
                }

            }
        }
    )
}

/**
 * Parses the url into the session's deep link object and logs the interaction
 */
fun setDeepLinkObject(url: Uri) {
    // The path segments select the case: none gives NothingFound with the session's shop and
    // language; one or two only set a deep link when the first is OrderDetail; three or more read
    // shop, language and type from the first three segments. For example, /shopcode/nl/promoties/x
    // gives "shopcode".toShop(), language nl and Promotion.
    val path = url.pathSegments
    if (path.isEmpty()) {
        session.deepLinkObject = DeepLinkObject(
            shop = session.shop,
            language = session.currentLanguageId,
            typeDeepLink = TypeDeepLink.NothingFound,
            data = url.toString()
        )
    } else if (path.size < 3) {
        // With one or two segments and any other first segment, session.deepLinkObject is left
        // unchanged, though the interaction is still logged below.
        if (path.first() == "OrderDetail") {
            // Check if deeplink is of type reservation
            session.deepLinkObject = DeepLinkObject(
                shop = session.shop,
                language = session.currentLanguageId,
                typeDeepLink = TypeDeepLink.ReservationDetail,
                data = url.toString()
            )
        }
    } else {
        session.deepLinkObject = DeepLinkObject(
            shop = path.first().toShop(),
            language = path[1],
            typeDeepLink = when (path[2]) {
                "assortiment" -> TypeDeepLink.Detail
                "promotions" -> TypeDeepLink.Promotion
                "promoties" -> TypeDeepLink.Promotion
                "cart" -> TypeDeepLink.Cart
                "scan" -> TypeDeepLink.Scan
                "favorite" -> TypeDeepLink.Favorite
                "zoek" -> TypeDeepLink.Search
                "recherche" -> TypeDeepLink.Search
                "recipe-list" -> TypeDeepLink.RecipeList
                "weekly-recipes" -> TypeDeepLink.RecipeDetail
                "home" -> TypeDeepLink.Promotion
                else -> TypeDeepLink.NothingFound
            },
            data = url.toString()
        )
    }
    // Log the deep link interaction
    SessionAnalytics.analyticsInterActionName = Interaction.DEEPLINK.interactionName
    // The full URL, not just the path, is stored as the interaction detail before the event is
    // sent, so trackEvent sees both fields set.
    SessionAnalytics.analyticsInterActionDetail1 = url.toString()
    CogoAnalytics.trackEvent(Event.INTERACTION_WITH_DETAIL)
}

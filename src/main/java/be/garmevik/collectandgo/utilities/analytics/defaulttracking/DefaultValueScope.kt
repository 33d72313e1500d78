/*
 * Collects the context variables sent with analytics calls. basicVariables reads environment,
 * shop, language, page, pickup, cart, user, list, consent and cutoff data from the global session
 * and SessionAnalytics. userVariables adds login state, device and visitor ids. Both functions
 * build a new map on each call and only read shared state.
 */
package be.garmevik.collectandgo.utilities.analytics.defaulttracking

import android.os.Build

import be.garmevik.collectandgo.Environment
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.addChar
import be.garmevik.collectandgo.extensions.stringYesNo
import be.garmevik.collectandgo.extensions.getToAnalyticsText
import be.garmevik.collectandgo.model.analytics.screenToTemplate
import be.garmevik.collectandgo.model.analytics.toScreen
import be.garmevik.collectandgo.utilities.SessionAnalytics

import com.dalreza.framework.utility.LanguageUtility

fun basicVariables(): HashMap<String, String> {
    val vars = HashMap<String, String>()
    vars["cogo.env_deployment"] = Environment.analyticsName
    vars["cogo.env_brand"] = Environment.analyticsBrand
    vars["cogo.env_shop"] = session.analyticsShop?.analyticsName ?: ""
    vars["cogo.page_language"] = LanguageUtility.getLanguage().toUpperCase()
    vars["cogo.page_name"] = SessionAnalytics.basicVarCurrentPage
    // The template comes from the same page name, passed through toScreen and screenToTemplate.
    vars["cogo.page_template"] = SessionAnalytics.basicVarCurrentPage.toScreen().screenToTemplate
    vars["cogo.order_pickup_place"] = session.pickupPointName ?: ""
    vars["cogo.order_pickup_place_id"] = session.pickupPointId ?: ""
    vars["cogo.order_pickup_date"] = session.handoverDate?.date?.getToAnalyticsText() ?: ""
    // The time is set only when a start time exists. Both ends go through addChar and are joined
    // as "from - to"; otherwise the value is "".
    vars["cogo.order_pickup_time"] =  if (session.cartBasketModel?.handoverTimeFrom != null) {
        val timeFrom = session.cartBasketModel?.handoverTimeFrom?.addChar(':', 2)
        val timeTo = session.cartBasketModel?.handoverTimeTo?.addChar(':', 2)
        "$timeFrom - $timeTo"
    } else {
        ""
    }
    // Counts the cart lines, giving "0" when there is no cart model.
    vars["cogo.order_product_lines"] = (session.cartBasketModel?.cartBasketItems ?: emptyList()).size.toString()
    vars["cogo.user_yob"] = SessionAnalytics.userYearOfBirth
    vars["cogo.user_age"] = SessionAnalytics.userAge
    vars["cogo.user_city_postal"] = SessionAnalytics.userPostalCity
    vars["cogo.user_country"] = SessionAnalytics.userCountry
    vars["cogo.user_gender"] = SessionAnalytics.userGender

    // joinToString with no separator argument uses ", ".
    vars["cogo.page_category"] = SessionAnalytics.categoryAssortiment.joinToString { it }
    // Takes the first element of lastPage, or "" when it is empty.
    vars["cogo.page_previous_page"] = SessionAnalytics.lastPage.firstOrNull().orEmpty()
    vars["cogo.user_list_id"] = SessionAnalytics.userListIds
    vars["cogo.user_list_product_count"] = SessionAnalytics.userListProductCount
    vars["cogo.user_list_count"] = SessionAnalytics.userListSize


    // This key is omitted rather than blanked when its value is null. The same holds for
    // order_version and both cutoff keys.
    SessionAnalytics.amountOrderHistory?.let {
        vars["cogo.user_order_count"] = it
    }
    // A size of 5 gives "all", 0 or 1 gives "none" and anything else gives "some", followed by the
    // sorted list. For example, {"b","a","c"} gives "some: a,b,c" and an empty set gives "none: ".
    val numOfPermission = SessionAnalytics.consentGiven.size
    vars["cogo.consent_categories"] =
            when {
                numOfPermission == 5 -> "all"
                numOfPermission in 0..1 -> "none"
                else -> "some"
            } +
                    ": " + SessionAnalytics.consentGiven.sorted().joinToString(",") { it }
    SessionAnalytics.orderVersion?.let { vars["cogo.order_version"] = it}

    vars["cogo.order_service_fee"] = session.cart?.xTotalServiceFee ?: "0"

    // Amend orders read aortDate; all other orders read portDate.
    val rubisDate = if(session.isAmendOrder) session.aortDate else session.portDate
    rubisDate?.let {
        vars["cogo.order_cutoff_time"] = it.analyticsName
        vars["cogo.order_cutoff_seconds"] = it.secsTillPickup.toString()
    }

    return vars
}

fun userVariables(): HashMap<String, String> {
    val vars = HashMap<String, String>()
    // Login state is derived from a non-empty userId, and the same id is sent as both vid and
    // cogo.user_id.
    vars["cogo.user_logged_in"] = (session.userId.isNotEmpty()).stringYesNo
    vars["cogo.user_device"] = "${Build.MANUFACTURER} ${Build.MODEL}"
    vars["vid"] = session.userId
    vars["cogo.user_id"] = session.userId

    vars["cogo.user_mcid"] = SessionAnalytics.getAdobeVisitorCloudId()
    vars["cogo.user_store"] = session.pickupPointId ?: ""

    return vars
}

/*
 * Helpers for time-slot text and partner lookup: an hour suffix chosen by language, a localized
 * slot label filled from two times, a plain slot string for analytics, and picks of the first
 * handover-window parameters matching given shops.
 */
package be.garmevik.collectandgo.extensions

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindowSellingParameters

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.utility.LanguageUtility

fun getHourForLanguage(): String {
    return if (LanguageUtility.language == "nl") {
        "u"
    } else {
        "h"
    }
}

fun readableTimeSlot(from: String?, to: String?): String {
    var str = R.string.label_timeslot_selection_hour_entry.getString()
    // The ||FROM|| and ||TILL|| placeholders in the resource string are filled; a null time
    // becomes empty.
    return str.replace("||FROM||", from?.readableTime ?: "")
        .replace("||TILL||", to?.readableTime ?: "")
}

fun analyticsTimeSlot(from: String?, to: String?): String {
    // A null time shows up as the text "null" here.
    return "${from?.analyticsTime} - ${to?.analyticsTime}"
}

fun List<HandoverWindowSellingParameters>.toCLPParameters(): HandoverWindowSellingParameters? {
    // Either of two shop codes matches; the first match in list order wins, null if none.
    return this.firstOrNull { it.sellingPartnerId == Shop.Garmevik.code || it.sellingPartnerId == Shop.Luxemburg.code }
}

fun List<HandoverWindowSellingParameters>.toBIOParameters(): HandoverWindowSellingParameters? {
    return this.firstOrNull { it.sellingPartnerId == Shop.BioPlanet.code }
}

/*
 * Each extension builds one "key=value|" fragment from an AnalyticsProtocol's product or promotion
 * data, passing the value through replaceCommaAndSemicolons first. List-based values are joined
 * with "^" into a single field. When the source promotion list is null, the fragment comes back
 * empty and the key is left out. setEvar72, setEvar75 and setEvar76 also return an empty fragment
 * for an empty list. This lets callers concatenate the builders without stray keys, and every
 * fragment except eVar77's ends with "|".
 */
package be.garmevik.collectandgo.utilities.analytics

import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.model.analytics.AnalyticsProtocol

fun AnalyticsProtocol.setEvar36() : StringBuilder {
    // A null quantityUnit or eventName reaches StringBuilder.append as null, which writes the text
    // "null", so this key is always present.
    return StringBuilder().append("eVar36=").append(quantityUnit?.eventName?.toLowerCase()?.replaceCommaAndSemicolons).append("|")
}

fun AnalyticsProtocol.setEvar67() : StringBuilder {
    return StringBuilder().append("eVar67=").append(name?.replaceCommaAndSemicolons).append("|")
}

fun AnalyticsProtocol.setEvar68() : StringBuilder {
    return StringBuilder().append("eVar68=").append(brandName?.replaceCommaAndSemicolons).append("|")
}

fun AnalyticsProtocol.setEvar70() : StringBuilder {
    val stringBuilder = StringBuilder()

    // An empty list still yields "eVar70=|" because joinToString returns "" rather than null; only
    // a null list skips the key.
    this.missedPromotions?.joinToString("^") {
        it.promoType.analyticsName
    }?.let { promoTypes ->
        stringBuilder.append("eVar70=").append(promoTypes.replaceCommaAndSemicolons).append("|")
    }

    return stringBuilder
}

fun AnalyticsProtocol.setEvar72() : StringBuilder {
    val stringBuilder = StringBuilder()

    appliedPromotions?.takeIf { it.isNotEmpty() }?.let { promotions ->
        val sortedAppliedPromotions = promotions.sortedBy {
            // Sorted ascending by discount amount, so amounts 5 and 2 give "2^5".
            it.amountDiscount
        }.joinToString("^") {
            it.amountDiscount.toString()
        }

        stringBuilder.append("eVar72=").append(sortedAppliedPromotions.replaceCommaAndSemicolons).append("|")
    }

    return stringBuilder
}

fun AnalyticsProtocol.setEvar75() : StringBuilder {
    val stringBuilder = StringBuilder()

    appliedPromotions?.takeIf { it.isNotEmpty() }?.let { promotions ->
        val sortedPromotionId = promotions.joinToString("^") {
            // Ids are joined in the list's own order.
            it.promotionId
        }

        stringBuilder.append("eVar75=").append(sortedPromotionId.replaceCommaAndSemicolons).append("|")
    }

    return stringBuilder
}

fun AnalyticsProtocol.setEvar76() : StringBuilder {
    val stringBuilder = StringBuilder()

    appliedPromotions.orEmpty().takeIf { it.isNotEmpty() }?.let { promotions ->
        val sortedAppliedPromotions = promotions.filter { !it.discountType.isNullOrEmpty() }.joinToString("^") {
            it.discountType!!
        }

        stringBuilder.append("eVar76=").append(sortedAppliedPromotions.replaceCommaAndSemicolons).append("|")
    }

    return stringBuilder
}

fun AnalyticsProtocol.setEvar77() : StringBuilder {
    val stringBuilder = StringBuilder()

    // A present promoStrapLine picks between active and inactive by whether any promotion was
    // applied; without it the status is "no discount".
    val discountStatus = if (promoStrapLine != null) {
        if (appliedPromotions?.isNotEmpty() == true)
            "discount active"
        else
            "discount inactive"
    }
    else
        "no discount"

    stringBuilder.append("eVar77=").append(discountStatus.replaceCommaAndSemicolons)

    return stringBuilder
}

fun AnalyticsProtocol.setEvar78() : StringBuilder {
    val stringBuilder = StringBuilder()

    this.missedPromotions?.joinToString("^") {
        it.couponId
    }?.let {
        stringBuilder.append("eVar78=").append(it.replaceCommaAndSemicolons).append("|")
    }

    return stringBuilder
}

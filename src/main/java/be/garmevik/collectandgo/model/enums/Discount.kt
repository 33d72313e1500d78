/*
 * Describes the promotion filters a user can pick and how each one turns into search parameters.
 * Every constant supplies a type, a label from R.string, an info text, a searchFilter query
 * fragment, an optional facet and whether the filter is shown. Labels, infos and filters are
 * getters, so they are rebuilt on each read and always use the current session.catalogId.
 * titleToDiscount reverses the mapping from a displayed label back to a constant.
 */
package be.garmevik.collectandgo.model.enums

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session

import com.dalreza.framework.extensions.getString

enum class Discount {
    PROMOTIONS_SERVICE_COST {
        override val type = "promos"
        override val label: String
            get() = R.string.label_promotion_types_free_service_cost.getString()
        override val searchFilter: String
            get() = ""
        override val info: String
            get() = ""
        override val facet: String?
            get() = null
        override val filterShown = true
    },
    PROMOTIONS_ALL {
        override val type = "promos"
        override val label: String
            get() = R.string.label_promotion_types_all.getString()
        // Built on each read from session.catalogId: for catalog 123 this yields
        // "x_productstock:123_*_Y".
        override val searchFilter: String
            get() = "x_productstock:${session.catalogId}_*_Y"
        override val info: String
            get() = R.string.label_promotion_types_all_info.getString()
        // Facet values are stored already percent-encoded.
        override val facet: String?
            get() = "x_offers%3A%22XTRAOFFER%22"
        override val filterShown = true
    },
    PROMOTIONS_RED_PRICE {
        override val type = "redPrice"
        override val label: String
            get() = R.string.label_promotion_types_red_prices.getString()
        // Joins the offer-price and stock clauses with a URL-encoded AND; for catalog 123, both
        // clauses carry 123.
        override val searchFilter: String
            get() = "x_offerprice:${session.catalogId}_EUR_Y_*+AND+x_productstock:${session.catalogId}_*_Y"
        override val info: String
            get() = R.string.label_promotion_types_red_prices_info.getString()
        override val facet: String?
            get() = null
        override val filterShown = true
    },
    PROMOTIONS_FREE {
        override val type = "promos"
        override val label: String
            get() = R.string.label_promotion_types_free_product.getString()
        override val searchFilter: String
            get() = ""
        override val info: String
            get() = R.string.label_promotion_types_free_product_info.getString()
        override val facet: String?
            get() = "x_offers%3A%22FREEPRODUCTOFFER%22"
        // This is the only constant with filterShown set to false.
        override val filterShown = false
    },
    ;
    abstract val type: String
    abstract val label: String
    abstract val filterShown: Boolean
    abstract val searchFilter: String
    abstract val info: String
    abstract val facet: String?
}

/**
 * Compares the receiver with each label resolved at call time. Any unmatched text, including the
 * free service cost label itself, falls back to PROMOTIONS_SERVICE_COST.
 */
fun String.titleToDiscount() = when (this) {
    R.string.label_promotion_types_free_product.getString() -> Discount.PROMOTIONS_FREE
    R.string.label_promotion_types_red_prices.getString() -> Discount.PROMOTIONS_RED_PRICE
    R.string.label_promotion_types_all.getString() -> Discount.PROMOTIONS_ALL
    else -> Discount.PROMOTIONS_SERVICE_COST
}

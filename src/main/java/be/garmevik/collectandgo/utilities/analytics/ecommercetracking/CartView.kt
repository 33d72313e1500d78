/*
 * Builds the checkout-cart analytics payload from the items currently in session.cart. Each item
 * becomes one comma-separated product entry with an empty leading field, its id and an empty
 * events slot, followed by the output of the item's setEvar helpers. Unlike the removal payloads,
 * it carries no events and no eVar1 or eVar37.
 */
package be.garmevik.collectandgo.utilities.analytics.ecommercetracking

import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.analytics.setEvar36
import be.garmevik.collectandgo.utilities.analytics.setEvar67
import be.garmevik.collectandgo.utilities.analytics.setEvar68
import be.garmevik.collectandgo.utilities.analytics.setEvar70
import be.garmevik.collectandgo.utilities.analytics.setEvar72
import be.garmevik.collectandgo.utilities.analytics.setEvar75
import be.garmevik.collectandgo.utilities.analytics.setEvar76
import be.garmevik.collectandgo.utilities.analytics.setEvar77
import be.garmevik.collectandgo.utilities.analytics.setEvar78

fun setCartCheckout(): HashMap<String, String> = hashMapOf(
    "cogo.event_name" to "checkout cart",
    "cogo.product_pagename" to "checkout cart",
    "&&products" to setCheckoutProductString()
)

/**
 * A null cart or a null item list yields an empty string rather than null. A missing product id is
 * written as the literal 123.
 */
fun setCheckoutProductString(): String = session.cart?.items?.map {
    buildString {
        append(";")
        append("${it.analyticsIdProduct?.replaceCommaAndSemicolons ?: "123"}")
        append(";")
        append(";")
        append(";")
        // Four separators after the id leave the two middle fields and the events field empty
        // before the eVars start.
        append(";")
        //eVars
        // eVar36
        append(it.setEvar36())
        // eVar67
        append(it.setEvar67())
        // eVar68
        append(it.setEvar68())
        // eVar72
        append(it.setEvar72())
        // eVar75
        append(it.setEvar75())
        // eVar78
        append(it.setEvar78())
        // eVar76
        append(it.setEvar76())
        // eVar70
        append(it.setEvar70())
        // eVar77
        append(it.setEvar77())
    }
}?.joinToString(separator = ",") { it } ?: emptyList<String>().joinToString()

/*
 * Models the three shops, each with the codes used for JSON, analytics and availability lists, and
 * derives a display name and brand color per shop. Luxemburg reuses Garmevik's label and color.
 * The list and string helpers likewise fold Luxembourg into Garmevik.
 */
package be.garmevik.collectandgo.model.enums

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session

import com.dalreza.framework.extensions.getString
import com.squareup.moshi.Json

enum class Shop(val code: String, val analyticsName: String, val shopAvailableName: String) {
    @Json(name = "CLPBE")
    Garmevik("CLPBE", "Garmevik", "CLP"),

    @Json(name = "BIOBE")
    BioPlanet("BIOBE", "Bioplanet", "BIO"),

    @Json(name = "CLPLU")
    Luxemburg("CLPLU", "Garmevik Luxemburg", "LU");

    /**
     * Luxembourg shares the Garmevik label and color.
     */
    val localizedName: String
        get() = when (this) {
            Garmevik, Luxemburg -> R.string.label_pickup_point_garmevik.getString()
            BioPlanet -> R.string.label_pickup_point_bio_planet.getString()
        }
    val color: Int
        get() = when (this) {
            Garmevik, Luxemburg -> PaintCode.cogo_garmevik_orange
            BioPlanet -> PaintCode.cogo_bioplanet_green
        }
}

/**
 * Luxembourg availability also counts as Garmevik.
 */
fun List<String>.isGarmevik() = any { it == Shop.Garmevik.shopAvailableName } || any { it == Shop.Luxemburg.shopAvailableName }
/**
 * True when the list holds the availability name "BIO"; the match is exact and case-sensitive.
 */
fun List<String>.isBioPlanet() = any { it == Shop.BioPlanet.shopAvailableName }

const val SHOPNAME = "shopname"

/**
 * Matches BioPlanet by analytics or availability name, case-insensitively; every other string,
 * including Luxembourg codes, becomes Garmevik.
 */
fun String.toShop(): Shop {
    // Example: "BIOPLANET" or "bio" lowercases to a BioPlanet name and matches, while "CLPLU" does
    // not match and yields Garmevik.
    return when {
        this.toLowerCase() == Shop.BioPlanet.analyticsName.toLowerCase() || this.toLowerCase() == Shop.BioPlanet.shopAvailableName.toLowerCase() -> Shop.BioPlanet
        else -> Shop.Garmevik
    }
}

fun Shop.toUrlString(): String {
    // The result comes from session.shop: BioPlanet yields "bioplanet" and any other shop yields
    // "garmevik".
    return when (session.shop) {
        Shop.BioPlanet -> "bioplanet"
        else -> "garmevik"
    }
}

/*
 * Weight units whose JSON names match their unitCode strings.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.Json

enum class WeightUnit(val unitCode: String) {
    @Json(name = "kg")
    KG("kg"),
    @Json(name = "st")
    ST("st")
}

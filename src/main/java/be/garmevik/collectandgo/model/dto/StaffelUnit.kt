/*
 * Lists the unit kinds, each mapped by Moshi to the short code that appears in JSON.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.Json

enum class StaffelUnit {
    @Json(name = "A")
    Amount,

    //Per verpakking
    @Json(name = "PA")
    Pack,

    @Json(name = "P")
    Piece,

    @Json(name = "W")
    Weight,

    //Per pers
    @Json(name = "PR")
    Person
}

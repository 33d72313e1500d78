/*
 * Holds the errors listed under "clientErrors"; the property has no default, so decoding requires
 * that key.
 */
package be.garmevik.collectandgo.model.errors

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SystErrorResponse(@Json(name ="clientErrors")
                                val errors:List<CogoApiError>
)

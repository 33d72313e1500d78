/*
 * Wraps the list found under "errors"; a body without that key gives an empty list.
 */
package be.garmevik.collectandgo.model.errors

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CogoApiErrorResponse(@Json(name ="errors")
                           val errors:List<CogoApiError> = listOf()
)

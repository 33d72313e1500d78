/*
 * Holds one field error: the dotted path of the rejected field and its message.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ValidationResponseValue(@Json(name = "field") val field: String,
                              @Json(name = "errorMsg") val errorMsg: String)

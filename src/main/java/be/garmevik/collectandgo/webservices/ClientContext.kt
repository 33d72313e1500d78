package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.Environment
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Names the calling client in a login body. */
@JsonClass(generateAdapter = true)
data class ClientContext(@Json(name = "client") val client: String = Environment.xtraClient)

/** Names the calling Xtra client in the customer middleware's validation bodies. */
@JsonClass(generateAdapter = true)
data class ClientContextXtra(@Json(name = "client") val client: String = Environment.xtraClient)

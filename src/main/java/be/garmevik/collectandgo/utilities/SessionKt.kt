/*
 * Collects current session values into a fresh string-keyed map, optionally adding an HTTP code.
 */
@file:JvmName("SessionKt")

package be.garmevik.collectandgo.utilities

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.model.RemoteConfigSession

import java.util.HashMap

fun getData(): HashMap<String, String> {
    return hashMapOf<String, String>().apply {
        RemoteConfigSession.storeId?.let {
            put("session.storeId", it)
        }
        // storeId is left out when null, but catalogId always gets a key, holding placeholder text
        // when null.
        if (session.catalogId != null)
            put("session.catalogId", session.catalogId!!)
        else
            put("session.catalogId", "catalogId is NULL ")
        put("session.shop", session.shop.code)
        put("session.langId", session.currentLanguageId)
    }
}

fun Session.data(httpCode: String): HashMap<String, String> {
    // get session values
    return getData().apply {
        // Each call builds a new map, so this key never appears in later getData results.
        put("httpCode", httpCode)
    }
}

package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.model.dto.XComRegNames
import be.garmevik.collectandgo.wcsUnauthenticatedService

/**
 * Fetches the service parameter from the unauthenticated service and keeps the built-in default
 * when the response, its xcomreg or its value is null.
 */
suspend fun loadServiceValue(): String {
    var xComRegValue = "S_COLLECTGO"
    wcsUnauthenticatedService.getXComRegValues(XComRegNames.SERVICE.parameterName)?.xcomreg?.value?.let {
        xComRegValue = it
    }
    return xComRegValue
}

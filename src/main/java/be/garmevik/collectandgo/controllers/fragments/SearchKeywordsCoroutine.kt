package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.wcsUnauthenticatedService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Loads the keyword suggestions for the typed text, then waits the configured suggestion delay
 *
 * @param name The typed keyword to search for
 */
internal suspend fun SearchFragment.loadSearchSuggestions(name: String) {
    try {
        // The service call runs off the main thread, and only the suggestion update returns to
        // Main because it touches views.
        val results = withContext(Dispatchers.Default) { wcsUnauthenticatedService.getKeywordsBySearch(name) }
        withContext(Dispatchers.Main) { loadSuggestionTerms(results) }
    } catch (e: Exception) {
        e.logException()
        withContext(Dispatchers.Main) {}
    }
    // The delay runs on both success and failure, so each call takes at least the configured
    // suggestion delay.
    delay(RemoteConfigSession.searchSuggestionDelay)
}

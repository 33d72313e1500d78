package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.assortment.AssortmentEntryResponse
import be.garmevik.collectandgo.wcsUnauthenticatedService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine call to fetch assortment entry with or without parent
 * The optional category ID param indicates if the call is cat-by-parent or a top-level-
 *
 * makes unauthenticated API call.
 *
 * @return Assortment entry response to Repository.
 */
suspend fun loadAssortment(categoryId: String? = null): AssortmentEntryResponse {
    // Switches to the IO dispatcher so the network call never runs on the caller's thread, even if
    // the caller is on the main thread.
    return withContext(Dispatchers.IO){
        // A null ID selects the top-level call; any non-null ID, even an empty one, goes to the
        // by-parent call.
        if(categoryId == null){
            wcsUnauthenticatedService.assortmentTop()
        }else {
            wcsUnauthenticatedService.assortmentByParent(categoryId)
        }
    }
}

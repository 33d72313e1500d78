/*
 * Fills a ListDetailFragment with products. It clears the fragment's list and productsList, then
 * gathers items from every personal list in the session or from a single list. It hands them to
 * the fragment, shows the add-all button if entries resulted and calls getProducts. Being suspend,
 * it needs a caller coroutine, and network calls switch to IO.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import be.garmevik.collectandgo.model.dto.ListProductItem
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListsLoader(private val fragment: ListDetailFragment) {

    suspend fun load() {
        fragment.list.clear()
        fragment.productsList.clear()
        try {
            // A missing arguments bundle or a false flag takes the single-list path.
            val productsFromMyLists = if (fragment.arguments?.getBoolean("listAllPersonals") == true) {
                mutableListOf<ListProductItem>().apply {
                    // Null customerLists or listItems give an empty result with no requests. Lists
                    // are fetched one after another, and items are appended in list order.
                    session.customerLists?.listItems?.forEach { list ->
                        // Lists are only fetched when no products were handed to the fragment
                        if (fragment.listProducts == null) {
                            withContext(Dispatchers.IO) {
                                wcsAuthenticatedService.getItemsByListId(list.listId).listItems.forEach { item ->
                                    add(item)
                                }
                            }
                        }
                    }
                }.toList()
            } else {
                // Products handed to the fragment take precedence over fetching by
                // fragment.listId.
                fragment.listProducts ?: withContext(Dispatchers.IO) { wcsAuthenticatedService.getItemsByListId(fragment.listId).listItems }
            }

            fragment.addProductsToList(productsFromMyLists)
            // This checks fragment.list, not the fetched items, so it relies on addProductsToList
            // filling that list.
            if (fragment.list.isNotEmpty()) fragment.showAddAllButton()
            fragment.getProducts()
        } catch (e: Exception) {
            // Any failed request aborts the whole load, leaving the fragment's lists cleared.
            e.logException()
            // On success the spinner is not touched here.
            fragment.spinner.hide()
        }
    }
}

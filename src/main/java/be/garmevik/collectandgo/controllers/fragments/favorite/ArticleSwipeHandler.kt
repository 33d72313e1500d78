/*
 * Removes a swiped article from the fragment's favorite list. On the main thread it shows the
 * spinner, then deletes the item on the server, refreshes the customer lists and logs analytics on
 * an IO thread. It then reloads the fragment and drops the row from the adapter. Any failure is
 * logged, and the spinner is still hidden.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItemView
import be.garmevik.collectandgo.controllers.adapters.remove
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.webservices.ListsController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements a function type, so an instance is called directly with the swiped view holder.
 */
class ArticleSwipeHandler(private val fragment: ListDetailFragment) : (RecyclerView.ViewHolder) -> Unit {

    override fun invoke(articleListItem: RecyclerView.ViewHolder) {
        GlobalScope.launch(Dispatchers.Main) {
            fragment.spinner.show(fragment.requireActivity())
            try {
                // A holder that is not an ArticleItemView throws ClassCastException, and a missing
                // article or productId throws IllegalArgumentException. Both are caught below
                // before any server call.
                val productId = (articleListItem as ArticleItemView).mArticle?.productId
                    ?: throw IllegalArgumentException("No article provided")
                withContext(Dispatchers.IO) {
                    wcsAuthenticatedService.deleteListItem(fragment.listId, productId)
                    // The refresh runs after the delete, so the refreshed lists no longer contain
                    // the item.
                    ListsController.refreshCustomerList()
                    CogoAnalytics.trackEvent(Event.REMOVE_PRODUCT_FAVORITE_LIST)
                }
                // With more than one entry in fragment.list the lists are reloaded; with one or
                // none loadView is called instead.
                if (fragment.list.size > 1) fragment.loadLists() else fragment.loadView()
                // The row is removed only after every step above succeeded; on failure it stays
                // visible.
                fragment.adapter.remove(articleListItem)
            } catch (e: Exception) {
                e.logException()
            }
            // The spinner is hidden whether the removal succeeded or not
            fragment.spinner.hide()
        }
    }
}

/*
 * Fills a shop list screen with its articles once an adapter is handed over. It looks up the
 * article recycler view, which may be absent, and installs a fresh vertical list adapter. The
 * adapter shows only articles that are available and not yet in the cart, and its order action
 * sends the orderable articles to the fragment. If the article opened last is still in the list,
 * its details are opened again.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.extensions.addListArticlesByCatalog
import be.garmevik.collectandgo.extensions.openArticleDetails
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.dto.getToOrderableArticles

// Referenced from ShopAllListFragment.loadModel()
internal class ShopAllListFragmentLoadModelLambda(private val fragment: ShopAllListFragment, private val list: List<CatalogEntryView>)
    : Function1<CogoListAdapter, Unit> {

    override fun invoke(cogoAdapter: CogoListAdapter) {
        fragment.requireView().findViewById<RecyclerView>(R.id.rv_articles_in_list)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = CogoListAdapter().apply {
                // Worked out from the whole list before filtering, so the order action can include
                // articles that the adapter does not show.
                val toOrderableArticles = getToOrderableArticles(list)
                // only available articles that are not in the cart yet
                this.addListArticlesByCatalog(list.filter { it.isAvailable && !it.isInCart(it.shopCode) }) {
                    fragment.orderArticles(toOrderableArticles)
                }
                // reopen the details of the last opened article when it is still in the list
                if (list.any { it.uniqueID == fragment.lastOpenedItem?.uniqueID })
                    // Only runs when some entry shares the last opened item's uniqueID, and then
                    // opens the stored item itself rather than the matching entry.
                    fragment.lastOpenedItem?.also {
                        fragment.openArticleDetails(it.productId, false, fromLists = true,
                                catalogEntryView = it)
                    }
            }
        }
    }
}

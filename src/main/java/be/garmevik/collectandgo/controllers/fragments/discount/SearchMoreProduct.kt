package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.model.assortment.Sorting
import kotlinx.coroutines.coroutineScope

/** The fragment whose further page failed to load, as [SearchFailureAlert] reads it. */
class SearchMoreProduct(val fragment: DiscountDetailFragment, val articleName: String, val sorting: Sorting)

/**
 * A further result page for [articleName] with [sorting] failed to load: shows the failure alert
 * and allows the next load.
 */
internal suspend fun DiscountDetailFragment.searchMoreProductFailed(articleName: String, sorting: Sorting) =
    coroutineScope { SearchFailureAlert(SearchMoreProduct(this@searchMoreProductFailed, articleName, sorting))(this) }

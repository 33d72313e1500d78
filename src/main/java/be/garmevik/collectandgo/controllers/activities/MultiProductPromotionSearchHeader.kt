/*
 * Adds a header row whose title is the products-count label, with ||AMOUNT|| replaced by the
 * activity's currentTitle, which is reached through the search-more object.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header

import com.dalreza.framework.extensions.getString

class MultiProductPromotionSearchHeader(private val searchMore: MultiProductPromotionSearchMore) :
    (CogoListAdapter) -> Unit by({
        it.header {
            title = getString(R.string.label_products_count).replace("||AMOUNT||", searchMore.activity.currentTitle.toString())
        }
    })

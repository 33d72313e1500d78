/*
 * Builds a text item naming the search term, wrapped in <b> tags in the ||SEARCH_TERM||
 * placeholder and passed to getBoldTag, and turns on space.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.TextItem
import be.garmevik.collectandgo.extensions.getBoldTag
import com.dalreza.framework.extensions.getString

internal class SearchedByTermCallback(private val term: String) : (TextItem.Builder) -> Unit
{
    override fun invoke(builder: TextItem.Builder)
    {
        builder.spannableInfo = getString(R.string.label_products_searched_by).replace("||SEARCH_TERM||", "<b>$term</b>").getBoldTag()
        builder.space = true
    }
}

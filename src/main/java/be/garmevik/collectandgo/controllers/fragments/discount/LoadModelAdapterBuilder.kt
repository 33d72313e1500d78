/*
 * Appends one page of discount results to a CogoListAdapter: an optional info block, then a
 * header, then the response's catalog entries, and finally refreshes the fragment's
 * adapterResults. It reads the fragment's name, discountType and filterVisible, and the response's
 * recordSetTotal and entries. The header builders, selection callbacks and sorting classes reach
 * the fragment and response back through this instance's fields.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.headerWithSorting
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.space
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.text
import be.garmevik.collectandgo.extensions.addArticles
import be.garmevik.collectandgo.extensions.addFreeArticles
import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.enums.Discount
import be.garmevik.collectandgo.model.enums.titleToDiscount

/**
 * Add all the data to an adapter result
 */
class LoadModelAdapterBuilder(
    val fragment: DiscountDetailFragment,
    val productResponse: ProductViewsResponse,
    val isNotLast: Boolean
) : (CogoListAdapter) -> Unit
{
    override fun invoke(builder: CogoListAdapter)
    {
        // The info comes from mapping the fragment's name to a Discount with titleToDiscount. An
        // empty info adds neither the space row nor the text row.
        val info = fragment.name.titleToDiscount().info
        if (info.isNotEmpty())
        {
            builder.space(EmptySpaceBuilder)
            builder.text(
                InfoTextBuilder(
                    info
                )
            )
        }

        // Free-item promotions get no header. For the other types, a visible filter selects the
        // header with sorting, and otherwise a plain record-count header is added.
        if (fragment.discountType != Discount.PROMOTIONS_FREE)
        {
            if (!fragment.filterVisible)
                builder.header(
                    RecordCountTitleBuilder(
                        this
                    )
                )
            else
                builder.headerWithSorting(
                    HeaderWithSortingBuilder(
                        this
                    )
                )
        }

        // A null entry list adds no article rows but still reaches the refresh below. Inside
        // apply, this is the entry list, hence this@LoadModelAdapterBuilder for the callbacks.
        productResponse.catalogEntryView?.apply {
            if (fragment.discountType == Discount.PROMOTIONS_FREE)
                // Each selection builds a new callback object, bound to this builder and to the
                // adapter passed in.
                builder.addFreeArticles(
                    this,
                    fragment.requireActivity()
                ) { article ->
                    FreeArticleSelected(
                        this@LoadModelAdapterBuilder,
                        builder
                    )(article)
                }
            else
                builder.addArticles(
                    this,
                    fragment.requireActivity()
                ) { article ->
                    ArticleSelected(
                        this@LoadModelAdapterBuilder,
                        builder
                    )(article)
                }
        }
        // Update adapter
        fragment.adapterResults.notifyDataSetChanged()
    }
}

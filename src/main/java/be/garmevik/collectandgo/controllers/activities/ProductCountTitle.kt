/*
 * Fills a list header builder's title from the products-count string.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import com.dalreza.framework.extensions.getString

internal class ProductCountTitle(private val activity: MultiProductPromotionActivity) : (ListHeader.Builder) -> Unit {
        override fun invoke(builder: ListHeader.Builder) {
            // currentTitle is read when this is invoked, not when it is constructed, so a value of
            // 12 puts 12 in place of every ||AMOUNT||.
            builder.title = R.string.label_products_count.getString().replace("||AMOUNT||", activity.currentTitle.toString())
        }
    }

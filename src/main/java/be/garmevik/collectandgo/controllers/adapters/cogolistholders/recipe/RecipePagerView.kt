/*
 * Binds a RecipePager row: its ViewPager2 gets right padding so the next page peeks, takes the
 * item's adapter, and reports settled pages through onPageChange, using the shared
 * RecipeVariable.isPageChanged flag.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.assortment.OrderableArticle

class RecipePagerView(v: View) : RecyclerView.ViewHolder(v) {

    /**
     * Remembers the callback from the latest bind so the next bind can remove it.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    fun bind(item: RecipePager) {

        itemView.findViewById<ViewPager2>(R.id.vp_articles).apply {
            (getChildAt(0) as RecyclerView).apply {
                // Padding is halfPageMargin plus peekOffset; with clipToPadding off, the next page
                // draws inside it.
                setPadding(0, 0, resources.getDimensionPixelOffset(R.dimen.halfPageMargin) + resources.getDimensionPixelOffset(R.dimen.peekOffset), 0)
                clipToPadding = false
            }
        }.apply {
            adapter = item.adapter
        }.apply {
            // A new callback is registered on every bind, replacing the one from the previous bind.
            pageChangeCallback?.let { unregisterOnPageChangeCallback(it) }
            pageChangeCallback = object: ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    try {
                        // A nonzero offset marks a scroll in progress, and the next zero offset
                        // means a page settled; for example, dragging from 0 to 1 reports article
                        // 1.
                        if (RecipeVariable.isPageChanged) {
                            if (positionOffset == 0.0F) {
                                RecipeVariable.isPageChanged = false
                                item.onPageChange(item.indexOfPager,item.adapter.orderableArticles[position] as OrderableArticle)
                            }
                        } else {
                            if (positionOffset != 0.0F) {
                                RecipeVariable.isPageChanged = true
                            }
                        }
                    }catch(e: Exception){
                        // A failed lookup or cast resets the flag so the next scroll starts fresh.
                        RecipeVariable.isPageChanged = false
                    }
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
            }.also { registerOnPageChangeCallback(it) }
        }
    }
}

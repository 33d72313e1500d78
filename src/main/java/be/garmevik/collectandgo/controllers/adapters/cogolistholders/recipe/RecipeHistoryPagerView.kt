/*
 * Binds a recipe history pager row by setting the row's adapter on the ViewPager2 and padding the
 * pager's inner RecyclerView so the next page peeks in. It also registers a page-change callback
 * that uses the shared RecipeHistoryVariable flag. Through that flag it reports a page to
 * onPageChange only after a scroll has moved off zero offset and then settled back on it.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.recipe.RecipeDetail

class RecipeHistoryPagerView(v : View) : RecyclerView.ViewHolder(v) {

    private var pageChangeCallback : ViewPager2.OnPageChangeCallback? = null

    fun bind(item : RecipeHistoryPager) = with(itemView){
        // The pager's first child is cast to its internal RecyclerView. The right padding and
        // clipToPadding false let the neighbouring page show inside that padding.
        val recyclerView = findViewById<ViewPager2>(R.id.vp_recipe_histories).getChildAt(0) as RecyclerView
        findViewById<ViewPager2>(R.id.vp_recipe_histories).adapter = item.adapter
        recyclerView.setPadding(0,0,recyclerView.resources
                .getDimensionPixelOffset(R.dimen.peekOffset_recipe_history), 0)
        recyclerView.clipToPadding = false
        // A new callback is registered on every bind, replacing the one from the previous bind.
        pageChangeCallback?.let { findViewById<ViewPager2>(R.id.vp_recipe_histories).unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback(){
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Report the page once a scroll has started and then settled on a page
                try {
                    if (RecipeHistoryVariable.isPageChanged){
                        if (positionOffset == 0F) {
                            RecipeHistoryVariable.isPageChanged = false
                            // For example, scrolling from page 0 sets the flag at offset 0.4.
                            // Settling with position 1 and offset 0 then clears it and reports
                            // recipes[1].
                            val currentFragment = item.adapter.recipes[position] as RecipeDetail
                            item.onPageChange(item.indexOfPager, currentFragment)
                        }
                    }
                    else if(positionOffset != 0F) RecipeHistoryVariable.isPageChanged = true

                }catch (e : Exception){
                    // A bad index or cast lands here and clears the flag, so the next scroll
                    // starts fresh instead of firing a stale report.
                    RecipeHistoryVariable.isPageChanged = false
                }
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        }.also { findViewById<ViewPager2>(R.id.vp_recipe_histories).registerOnPageChangeCallback(it) }
    }
}

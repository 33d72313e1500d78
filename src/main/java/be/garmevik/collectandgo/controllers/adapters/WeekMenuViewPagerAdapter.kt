/*
 * Builds the pages of a swipeable week menu, each page a vertical list of recipe tiles that
 * reports clicks through onRecipeClicked. For the BioPlanet shop there is one page per distinct
 * data category. For any other shop there are three pages labelled previous, current and next
 * week, each filled from the matching distinct weekId. Every page has its own RecyclerView with a
 * scroll listener that records how far the user has seen and, after a delay, sends a content
 * impression event. getCount, instantiateItem and getPageTitle all rely on the same distinctBy
 * order, so they must stay in step.
 */
package be.garmevik.collectandgo.controllers.adapters

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.space
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.simpleMessageHolder
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeTile
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.recipeTile
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.recipe.RecipeDetail
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics

import com.dalreza.framework.currentActivity
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.inflate

class WeekMenuViewPagerAdapter(
            val all: List<RecipeDetail>,
            val onRecipeClicked: (String, String?) -> Unit) : PagerAdapter() {
    /**
     * For BioPlanet, categories A, A, B give two pages; an empty list still gives one page so the
     * empty message can be shown.
     */
    override fun getCount(): Int {
        return if(session.shop == Shop.BioPlanet) {
            if(all.isEmpty()) {
                1
            } else {
                all.distinctBy { it.dataCategory }.size
            }
        } else {
            3 // PREVIOUS - CURRENT - NEXT
        }
    }
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Each page is the inflated view itself, so this compares it by equality against what
        // instantiateItem returned.
        return view == obj
    }
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val page = collection.inflate(R.layout.page_rv_week_menu)
        collection.addView(page)
        val manager = LinearLayoutManager(currentActivity())
        page.findViewById<RecyclerView>(R.id.rv_week_menu).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // isNotScrolling lets through only one impression per 1.5 second window, and
            // endIndexList only grows, so it keeps the furthest point seen on this page.
            var isNotScrolling = true
            var endIndexList = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isNotScrolling && SessionAnalytics.afterInitMenu) {
                    isNotScrolling = false
                    val adapter = recyclerView.adapter as? CogoListAdapter
                    val list = adapter?.itemsList?.filterIsInstance<RecipeTile>() ?: return
                    try {
                        // With more than five tiles, the count seen is the last fully visible
                        // position plus one, so position 6 gives 7. With five or fewer tiles, all
                        // of them count as seen.
                        val lastIndex = if (list.size > 5) {
                            // This returns -1 when no item is fully visible, which gives 0 here.
                            manager.findLastCompletelyVisibleItemPosition() + 1
                        } else list.size
                        if (lastIndex > endIndexList) {
                            endIndexList = lastIndex
                        }
                        // subList can throw for a bad range; the catch below resets the state so
                        // the next scroll starts over.
                        val details =
                            list.subList(0, endIndexList).map { it.details }
                        Handler(Looper.getMainLooper()).postDelayed({
                            SessionAnalytics.currentRecipeList = details.distinct()
                            SessionAnalytics.currentRecipePos =
                                details.joinToString(transform = { all.indexOf(it).toString() })
                            SessionAnalytics.currentRecipeListName = "weekmenu:"
                            CogoAnalytics.trackEvent(Event.CONTENT_IMPRESSION)
                            isNotScrolling = true
                        }, 1500)
                    } catch (e: Exception) {
                        e.logException()
                        endIndexList = 0
                        isNotScrolling = true
                    }
                }
            }
        })
        with(page.findViewById<RecyclerView>(R.id.rv_week_menu)) {
            layoutManager = manager
            adapter = CogoListAdapter().apply {
                var recipes = if(all.isEmpty()) {
                    all
                } else if (session.shop == Shop.BioPlanet) {
                    val dataCategories = all.distinctBy { detail -> detail.dataCategory }
                    // Uses the same first-appearance category order as getPageTitle, so each
                    // page's content matches its title.
                    val dataCategory = dataCategories[position].dataCategory
                    all.filter { it.dataCategory == dataCategory }
                } else {
                    val weekIds = all.distinctBy { recipeDetail -> recipeDetail.weekId }
                    // Page n shows the nth distinct weekId in order of appearance, under the
                    // previous, current and next labels; a page past the last week is empty.
                    weekIds.getOrNull(position)?.let { week -> all.filter { it.weekId == week.weekId } }
                        ?: emptyList()
                }
                // A spacer row always comes first, before any tiles or the empty message.
                space { }
                recipes.forEach { recipe ->
                    recipeTile {
                        details = recipe
                        onClicked { onRecipeClicked(recipe.id, recipe.price) }
                    }
                }
                // Covers both an empty source list and a week page that has no recipes.
                if(recipes.isEmpty()) {
                    simpleMessageHolder {
                        message = R.string.label_recipes_none_available.getString()
                    }
                }
            }
        }
        return page
    }
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // Removes the same view that instantiateItem added and returned.
        collection.removeView(view as View)
    }
    override fun getPageTitle(position: Int): CharSequence {
        return if(session.shop == Shop.BioPlanet) {
            if(all.isEmpty()) {
                ""
            } else {
                // A recipe whose data category is null gives a blank tab title.
                all.distinctBy { it.dataCategory }[position].dataCategory ?: ""
            }
        } else {
            // Only positions 0 to 2 are valid here, which matches the count of three for
            // non-BioPlanet shops.
            listOf(
                R.string.label_week_menu_previous_week.getString(),
                R.string.label_week_menu_current_week.getString(),
                R.string.label_week_menu_next_week.getString()
            )[position]
        }
    }
}

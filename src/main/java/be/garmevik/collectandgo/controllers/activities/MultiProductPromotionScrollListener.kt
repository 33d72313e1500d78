/*
 * Loads the next page while the promotion list scrolls, using the activity's layout manager to
 * measure how near the visible rows are to the end.
 */
package be.garmevik.collectandgo.controllers.activities

import androidx.recyclerview.widget.RecyclerView

class MultiProductPromotionScrollListener(private val activity: MultiProductPromotionActivity) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = activity.layoutManager.childCount
        val totalItemCount = activity.layoutManager.itemCount
        val firstVisibleItemPosition = activity.layoutManager.findFirstVisibleItemPosition()
        if (!activity.isLoading && !activity.isLastPage) {
            when {
                // Loads when within 55 items of the end. For example, with 70 items, first visible
                // position 10 and 8 visible rows, 18 >= 15. It needs at least one page of items
                // and no load in progress.
                visibleItemCount + firstVisibleItemPosition >= totalItemCount - 55
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= activity.articlesPerPage
                -> {
                    activity.loadMoreItems()
                }
                else -> Unit
            }
        }
    }
}

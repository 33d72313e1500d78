/*
 * Runs with a search history row's ViewHolder. It removes that term from the fragment's history
 * and tells the history adapter the row is gone. After the remote-config delay, it rebuilds the
 * history list.
 */
package be.garmevik.collectandgo.controllers.fragments

import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.SuggestionItemView
import be.garmevik.collectandgo.model.RemoteConfigSession

/**
 * Lambda for removing a touched search history suggestion.
 */
internal class SearchFragmentItemTouchLambda(
    /**
     * The fragment which enables to lambda.
     */
    private val fragment: SearchFragment
) : (RecyclerView.ViewHolder) -> Unit {

    override fun invoke(searchSuggestion: RecyclerView.ViewHolder) {
        // The cast throws for any holder that is not a SuggestionItemView.
        val itemToRemove = (searchSuggestion as SuggestionItemView)
        fragment.removeSearchHistory(itemToRemove.searchName)
        // The position is looked up from the row's view through the layout manager. It is null
        // when no layout manager is set, and then no adapter notification is sent.
        val position =
            fragment.requireView()
                .findViewById<RecyclerView>(R.id.rv_search_history).getLayoutManager()
                ?.getPosition(
                    searchSuggestion.itemView
                )
        if (position != null) {
            fragment.adapterHistory.notifyItemRemoved(position)
            // If the removed row was at position 1, the row that slides into position 1 is rebound
            // too.
            if (position == 1)
                fragment.adapterHistory.notifyItemChanged(1)
        }

        // showHistory runs after the configured delay without blocking the calling thread.
        fragment.requireView().postDelayed({
            // The view may be gone when the delay ends, so showHistory runs only while it still
            // exists.
            if (fragment.view != null)
                fragment.showHistory()
        }, RemoteConfigSession.searchSuggestionDelay)
    }
}

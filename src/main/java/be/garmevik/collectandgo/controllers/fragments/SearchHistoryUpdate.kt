/*
 * Fills a list adapter with the saved search history, in reverse of its stored order, under a
 * header with dividers between rows, then shows the history recycler view. Tapping a row puts its
 * text in the toolbar search view, shows the spinner and runs that search.
 */
package be.garmevik.collectandgo.controllers.fragments

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.historyItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.divider
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.show

internal class SearchHistoryUpdate(val fragment: SearchFragment) : (CogoListAdapter) -> Unit {
	override fun invoke(list: CogoListAdapter) {
		// A null history adds nothing and leaves the view as it is, while an empty history still
		// shows the view but without any header or rows.
		fragment.getSearchHistory()?.reversed()?.run {
			if (this.isNotEmpty()) {
				list.header {
					title = R.string.label_search_history_title.getString()
				}
				this.forEachIndexed { index, item ->
					list.historyItem {
						searchName = item
						onClicked {
							// Passing false only fills in the query without submitting it, so the
							// search is started by the explicit call below.
							fragment.view!!.findViewById<SearchView>(R.id.sv_toolbar).setQuery(item, false)
							fragment.view!!.findViewById<SearchView>(R.id.sv_toolbar).clearFocus()
							fragment.spinner.get()?.show(fragment.requireActivity())
							fragment.searchProduct(item)
						}
					}
					// Dividers go only between rows: with three items, dividers follow indexes 0
					// and 1 but not 2.
					if (index + 1 < this.size)
						list.divider()
				}
			}
			fragment.view!!.findViewById<RecyclerView>(R.id.rv_search_history).show()
		}
	}
}

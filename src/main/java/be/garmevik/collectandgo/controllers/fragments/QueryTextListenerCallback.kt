/*
 * Wires up the toolbar search view of SearchFragment: submitting runs a product search, and typing
 * asks for keyword suggestions. Each handler reads the query again from the view on every event
 * and returns true, so SearchView treats the event as handled.
 */
package be.garmevik.collectandgo.controllers.fragments

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import com.dalreza.framework.extensions.hide
import org.jetbrains.anko.appcompat.v7.coroutines.__SearchView_OnQueryTextListener

// Registers the submit and change handlers of the toolbar search view
internal class QueryTextListenerCallback(private val fragment:SearchFragment) : (__SearchView_OnQueryTextListener) -> Unit
{
    override fun invoke(listener: __SearchView_OnQueryTextListener)
    {
        listener.onQueryTextSubmit{
            // Drops focus to hide the keyboard when submitting
            fragment.requireView().findViewById<SearchView>(R.id.sv_toolbar).clearFocus()
            fragment.clearFilter()
            // An empty or one-character query goes to nothingFound(true). Two or more characters,
            // such as "ab", show the spinner, search products and hide the history list.
            if (fragment.requireView().findViewById<SearchView>(R.id.sv_toolbar).query.length > 1)
            {
                fragment.spinner.get()?.show(fragment.requireActivity())
                fragment.searchProduct(fragment.requireView().findViewById<SearchView>(R.id.sv_toolbar).query.toString())
                fragment.requireView().findViewById<RecyclerView>(R.id.rv_search_history).hide()
            } else
            {
                fragment.nothingFound(true)
            }
            true
        }
        listener.onQueryTextChange {
            // Emptying the field resets the query, filter and terms and shows the search history
            // again. Any other text hides the history list.
            if (fragment.requireView().findViewById<SearchView>(R.id.sv_toolbar).query.isNullOrEmpty())
            {
                fragment.requireView().findViewById<SearchView>(R.id.sv_toolbar).setQuery("", false)
                fragment.clearFilter()
                fragment.clearTerms()
                fragment.showHistory()
            } else
            {
                fragment.requireView().findViewById<RecyclerView>(R.id.rv_search_history).hide()
            }
            // This check runs no matter what the check above decided. An empty or one-character
            // query clears the terms. Longer queries set showKeys and ask for keyword matches.
            if (fragment.requireView().findViewById<SearchView>(R.id.sv_toolbar).query.length > 1)
            {
                fragment.showKeys = true
                fragment.searchKeywords(fragment.requireView().findViewById<SearchView>(R.id.sv_toolbar).query.toString())
            } else
            {
                fragment.clearTerms()
            }
            true
        }
    }
}

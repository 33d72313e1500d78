/*
 * Fills a suggestion list with one clickable row per city, each row showing the search word, with
 * dividers between rows, and then reveals the city suggestion list. Clicking a row writes that
 * city's postcode and name into the fragment, builds the display text from them and posts it on
 * the Bus as the zip code input.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputType
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.SetInputEvent
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.divider
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.item
import be.garmevik.collectandgo.webservices.City

import com.talvino.framework.busmodule.Bus
import com.dalreza.framework.extensions.show

/**
 * Works as the content callback for a CogoListAdapter and renders the cities and search word it
 * was built with.
 */
internal class AddZipCodeFragmentCitySuggestions(
    private val fragment: AddZipCodeFragment,
    private val cities: List<City>?,
    private val searchWord: String
) : (CogoListAdapter) -> Unit {
    //------ Overrides ------\\

    override fun invoke(adapter: CogoListAdapter) {
        // On a null or empty list no rows are added and the suggestion list is not shown.
        if (!cities.isNullOrEmpty()) {
            cities.forEachIndexed { index, city ->
                adapter.item {
                    title = city.suggestionName
                    searchText = searchWord
                    onClicked {
                        fragment.zipCode = city.postcode
                        fragment.locationName = city.name
                        // Built after the two fields above are set, so it reads the new values:
                        // postcode 9000 with name Gent gives "9000 (Gent)".
                        fragment.zipCodeShow = "${fragment.zipCode} (${fragment.locationName})"
                        Bus.post(SetInputEvent("${fragment.zipCodeShow}", InputType.ZipCode))
                    }
                }
                // Dividers go only between rows: with three cities, index 0 and 1 each add one and
                // the last adds none.
                if (index + 1 < cities.size) {
                    adapter.divider()
                }
            }
            fragment.requireView().findViewById<RecyclerView>(R.id.rv_suggestions).show()
        }
    }
}

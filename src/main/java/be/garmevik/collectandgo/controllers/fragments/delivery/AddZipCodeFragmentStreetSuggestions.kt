/*
 * Fills a suggestion list with one clickable row per street name, showing the search word, with
 * dividers between rows, and then reveals the street suggestion list. A click stores the street on
 * the fragment and posts it on the Bus as the street input.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputType
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.SetInputEvent
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.divider
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.item

import com.talvino.framework.busmodule.Bus
import com.dalreza.framework.extensions.show

internal class AddZipCodeFragmentStreetSuggestions(
    private val fragment: AddZipCodeFragment,
    private val streetNames: List<String>?,
    private val searchWord: String
) : (CogoListAdapter) -> Unit {
    //------ Overrides ------\\

    override fun invoke(adapter: CogoListAdapter) {
        // A null or empty list adds no rows and leaves the street list hidden.
        if (!streetNames.isNullOrEmpty()) {
            streetNames.forEachIndexed { index, street ->
                adapter.item {
                    title = street
                    searchText = searchWord
                    // Unlike a city pick, only streetName changes here, while zip code and
                    // location name keep their earlier values.
                    onClicked {
                        fragment.streetName = street
                        Bus.post(SetInputEvent(street, InputType.Street))
                    }
                }
                // A divider follows every street but the last, so two streets give one divider.
                if (index + 1 < streetNames.size) {
                    adapter.divider()
                }
            }
            // This is rv_suggestions_street, a different list from the one the city suggestions
            // reveal.
            fragment.requireView().findViewById<RecyclerView>(R.id.rv_suggestions_street).show()
        }
    }
}

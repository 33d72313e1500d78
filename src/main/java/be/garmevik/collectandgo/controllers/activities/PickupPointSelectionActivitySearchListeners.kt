/*
 * Handles the toolbar search view's query events. Submitting the query starts a location search.
 * Each text change updates the overlay and turns GPS mode off unless the text equals the
 * 15-distance placeholder. An empty query then reloads all pickup points, and any other query
 * fills the suggestion list with place predictions.
 */
package be.garmevik.collectandgo.controllers.activities

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.suggestionItem
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.googleServices
import be.garmevik.collectandgo.model.PlaceSuggestions
import be.garmevik.collectandgo.model.Prediction
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.show
import org.jetbrains.anko.appcompat.v7.coroutines.__SearchView_OnQueryTextListener

class PickupPointSelectionActivitySearchListeners(private val activity: PickupPointSelectionActivity): (__SearchView_OnQueryTextListener) -> Unit {
    override operator fun invoke(it: __SearchView_OnQueryTextListener): Unit = with(activity) {
        it.onQueryTextSubmit {
            findViewById<SearchView>(R.id.sv_toolbar).clearFocus()
            spinner.hide()
            spinner.show(activity)
            hideSuggestion()
            searchLocation(findViewById<SearchView>(R.id.sv_toolbar).query.toString())
            // Returning true marks the submit as handled by this listener.
            true
        }
        it.onQueryTextChange {
            // Any edit turns suggestions back on, and the overlay shows only while search mode is
            // on and GPS mode is off.
            showSuggestions = true
            findViewById<View>(R.id.v_overlay).show(searchModeEnabled && !searchGpsModeEnabled)

            // Leaving the GPS distance placeholder text turns GPS search mode off
            if(findViewById<SearchView>(R.id.sv_toolbar).query.toString() != R.string.label_pickup_point_search_distance_placeholder.getString().replace("||DISTANCE||", 15.toString())) {
                searchGpsModeEnabled = false
            }

            // An empty query shows the full pickup point list again and hides suggestions instead
            // of asking for predictions.
            if(findViewById<SearchView>(R.id.sv_toolbar).query.isNullOrEmpty()) {
                findViewById<SearchView>(R.id.sv_toolbar).setQuery("", false)
                loadAllPickupPoints()
                hideSuggestion()
            } else {
                try {

                    val searchWord = findViewById<SearchView>(R.id.sv_toolbar).query.toString()
                    // Predictions are fetched for the current text on every change, and any
                    // failure leaves the previous suggestion list as it was.
                    val suggestions: PlaceSuggestions = googleServices.getSuggestions(searchWord)

                    val predictions: List<Prediction> = suggestions.predictions

                    adapter?.replaceAll {
                        for (s in predictions) {
                            // Tapping a suggestion puts its main text in the search view and
                            // submits it, which runs the submit handler above.
                            suggestionItem{suggestion = s; this.searchWord = searchWord; onClicked { findViewById<SearchView>(R.id.sv_toolbar).setQuery(s.structured_formatting.main_text, true) } }
                        }
                        findViewById<RecyclerView>(R.id.rv_suggestions).show(showSuggestions)
                    }

                } catch (ignored: Exception) { }
            }

            true
        }
    }
}

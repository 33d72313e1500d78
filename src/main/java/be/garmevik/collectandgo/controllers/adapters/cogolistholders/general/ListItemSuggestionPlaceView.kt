/*
 * Fills a place-suggestion row: the main text and search word are lowercased and passed to
 * makeBold, the secondary text is shown unchanged, and tapping the row calls the item's onClicked.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.makeBold
import org.jetbrains.anko.sdk25.coroutines.onClick
import android.view.View

class ListItemSuggestionPlaceView(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(item: ListItemSuggestionPlace) {
        val mainText = item.suggestion?.structured_formatting?.main_text
        val secondaryText = item.suggestion?.structured_formatting?.secondary_text
        with(itemView) {
            // Lowercasing both sides makes the comparison case-blind; a null suggestion or main
            // text leaves the city view with null text.
            findViewById<TextView>(R.id.tv_holder_city).text = mainText?.toLowerCase()?.makeBold(item.searchWord?.toLowerCase())
            findViewById<TextView>(R.id.tv_holder_place).text = secondaryText
            // Each bind replaces the listener, so a recycled row calls only the item bound last.
            onClick {
                item.onClicked()
            }
        }
    }
}

/*
 * Binds a suggestion item to a recycled row view, showing its text and forwarding clicks on the
 * whole row to the item's action.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class SuggestionItemView(v: View) : RecyclerView.ViewHolder(v) {
  lateinit var searchName: String

  fun bind(item: SuggestionItem) {
    itemView.apply {
      // A null name is shown as empty text.
      searchName = item.searchName ?: ""
      findViewById<TextView>(R.id.tv_suggestion).text = searchName
      onClick {
        item.onClicked()
      }
    }
  }
}

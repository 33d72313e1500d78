package be.garmevik.collectandgo.controllers.adapters.cogolistholders.favorites

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.PaintCodeView
import com.dalreza.framework.extensions.show
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * View holder used to display a favorites list with the corresponding text and handle the on click
 * actions.
 */
class AddToListItemView(v: View) : RecyclerView.ViewHolder(v) {

    /**
     * Set on every bind, so it always matches the last bound item; reading it before the first
     * bind throws.
     */
    lateinit var listId: String

    /**
     * Bind the text to show on the favorite list. Also registers the on click listeners to it since
     * this view holder is clickable.
     */
    fun bind(item: AddToListItem) {
        listId = item.list.listId

        itemView.findViewById<TextView>(R.id.tv_holder_title).text = item.list.identifier

        // The check mark shows when forced, or when any category of the list already holds a
        // product with this item's productId.
        itemView.findViewById<PaintCodeView>(R.id.pv_check).show(item.forceShowCheckMark
                || item.list.listItems.any { categoryProduct -> categoryProduct.products.any { it.productId == item.productId  } })

        // Each bind replaces the previous click listener, so a recycled holder only calls the
        // current item's handler.
        itemView.onClick {
            item.onClicked(itemView)
            itemView.invalidate()
        }
    }
}

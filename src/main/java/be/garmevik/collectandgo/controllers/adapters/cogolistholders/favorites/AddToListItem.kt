/*
 * Models one favorites-list row: the list, the product being added, a forced check-mark flag and a
 * click callback, built through a mutable builder.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.favorites

import android.view.View
import be.garmevik.collectandgo.model.dto.ListProductItem

/**
 * Item used to display a Favorite list with the corresponding text and handle the on click actions.
 */
data class AddToListItem(
    val list: ListProductItem,
    val productId: String,
    val forceShowCheckMark: Boolean,
    val onClicked: (View) -> Unit
) {
    class Builder {
        var currentList: ListProductItem? = null
        var currentProductId: String? = null
        var forceShowCheckMark = false
        private var onClicked: (View) -> Unit = {}

        /**
         * Throws IllegalArgumentException if the list or product id is unset; the click handler
         * defaults to a no-op.
         */
        fun build(): AddToListItem {
            return AddToListItem(
                list = currentList ?: throw IllegalArgumentException("AddToListItem needs a list}"),
                productId = currentProductId
                    ?: throw IllegalArgumentException("AddToListItem needs a productId}"),
                forceShowCheckMark = forceShowCheckMark,
                onClicked = onClicked
            )
        }

        /**
         * Replaces any earlier handler, so only the last call counts.
         */
        fun onClicked(block: (View) -> Unit) {
            onClicked = block
        }
    }
}

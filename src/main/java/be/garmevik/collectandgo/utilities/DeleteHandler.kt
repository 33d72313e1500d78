/*
 * Enables swipe-to-delete on RecyclerView rows, leftward only and only for the listed holder
 * types. getSwipeDirs decides which rows may be swiped, and onSwiped passes the swiped holder to
 * onDelete. While a row slides, onChildDraw paints a red background, and once the row has moved
 * far enough it also draws a delete icon. ListItemListView and DeliverableAddressView rows take
 * part only while canDel is true, and drag reordering is never accepted.
 */
package be.garmevik.collectandgo.utilities

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.BasketArticleItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.SuggestionItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.DeliverableAddressView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.favorites.AddToListItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItemListView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.handoverpoint.HopHistoryItemView

/**
 * Passes zero drag directions and LEFT as the swipe direction that super.getSwipeDirs returns.
 */
class DeleteHandler(context: Context, private val onDelete: (RecyclerView.ViewHolder) -> Unit) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * The drawables are loaded once here, and drawing only changes their bounds.
     */
    private val background = ColorDrawable(context.resources.getColor(R.color.red_delete, null))
    private val deleteButton: Drawable? = ContextCompat.getDrawable(context, R.drawable.buttondeletewhite)
    /**
     * Gap in pixels between the icon and the row's right edge.
     */
    private val margin = 30

    /**
     * Only the listed holder types reach onDelete, and the two canDel types only while the flag is
     * true, matching getSwipeDirs.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        if (viewHolder is BasketArticleItemView) {
            onDelete(viewHolder)
        } else if (viewHolder is ListItemListView) {
            if (viewHolder.canDel) onDelete(viewHolder)
        } else if (viewHolder is ArticleItemView) {
            onDelete(viewHolder)
        } else if (viewHolder is AddToListItemView) {
            onDelete(viewHolder)
        } else if (viewHolder is SuggestionItemView) {
            onDelete(viewHolder)
        } else if (viewHolder is HopHistoryItemView) {
            onDelete(viewHolder)
        } else if (viewHolder is DeliverableAddressView) {
            if(viewHolder.canDel){
                onDelete(viewHolder)
            }
        }

    }

    /**
     * Returning 0 disables swiping for that row.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {

        return if (viewHolder is ArticleItemView) {
            super.getSwipeDirs(recyclerView, viewHolder)
        } else if (viewHolder is ListItemListView) {
            if (viewHolder.canDel) super.getSwipeDirs(recyclerView, viewHolder) else 0
        } else if (viewHolder is AddToListItemView) {
            super.getSwipeDirs(recyclerView, viewHolder)
        } else if (viewHolder is SuggestionItemView) {
            super.getSwipeDirs(recyclerView, viewHolder)
        } else if (viewHolder is HopHistoryItemView) {
            super.getSwipeDirs(recyclerView, viewHolder)
        } else if (viewHolder is BasketArticleItemView) {
            super.getSwipeDirs(recyclerView, viewHolder)
        } else if (viewHolder is DeliverableAddressView) {
            if(viewHolder.canDel) super.getSwipeDirs(recyclerView, viewHolder) else 0
        } else {
            0
        }
    }

    /**
     * Returning false rejects every move, so rows are never reordered by dragging.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {

        // A negative adapter position means the holder is not bound to an item, so nothing is
        // painted for it.
        if (viewHolder.adapterPosition < 0) return

        val itemView = viewHolder.itemView
        val top = itemView.top
        val bottom = itemView.bottom
        // dX is negative for a left swipe, so with dX -120 on a row ending at 1080 the red
        // rectangle fills 960 to 1080.
        background.setBounds(itemView.right + dX.toInt(), top, itemView.right, bottom)
        background.draw(c)

        // The icon appears only after the row has moved more than 30 pixels left.
        if (dX.toInt() < -30) {
            deleteButton?.let {
                // icon is drawn as a 56px square, vertically centered at the right edge
                val height = itemView.bottom - itemView.top
                val iconSize = 56
                // E.g. a 100px tall row at top 400 gives (100 - 56) / 2 + 400 = 422.
                val iconTop = (height - iconSize) / 2 + itemView.top
                it.setBounds(itemView.right - margin - iconSize, iconTop, itemView.right - margin, iconTop + iconSize)
                it.draw(c)
            }
        }

        // Super moves the row by dX, leaving the background and icon visible in the space it
        // uncovers.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

}

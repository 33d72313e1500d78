/*
 * Fills a recycled row view from a ListItemList by storing the delete flag and list id on the
 * holder, setting the title, checkmark and count badge, and routing taps to the item's action.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.BadgeGrayView
import be.garmevik.collectandgo.views.PaintCodeView

import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.invisible
import com.dalreza.framework.extensions.show

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.sdk25.coroutines.onClick

class ListItemListView(v: View) : RecyclerView.ViewHolder(v) {

    var canDel = false
    /**
     * Set only when the item has a non-null id; otherwise it keeps the value from an earlier bind,
     * and reading it before any assignment throws.
     */
    lateinit var listId: String
    fun bind(item: ListItemList) {
        itemView.apply {
            this@ListItemListView.canDel = item.canDelete
            item.listId?.let { listId = it }

            if(!item.isTappable){
                background = null
                backgroundColor = PaintCode.cogo_white
            }

            // without checkmark space the checkmark stays invisible if the item is not in the list; otherwise it is hidden
            if (!item.checkMarkSpace) findViewById<PaintCodeView>(R.id.pcv_check).invisible(!item.itemInList)
            else findViewById<PaintCodeView>(R.id.pcv_check).hide()

            findViewById<TextView>(R.id.tv_holder_title).text = item.title
            findViewById<BadgeGrayView>(R.id.bv_amount_items).text = item.listAmount.toString()

            findViewById<PaintCodeView>(R.id.pv_arrow).show()
            // Elvis binds tighter than the comparison, so null counts as 0: null or 0 hides the
            // badge, 3 shows it.
            findViewById<BadgeGrayView>(R.id.bv_amount_items).show(item.listAmount ?: 0 > 0)

            // Each bind replaces the listener, so a recycled row calls the current item's handler.
            onClick {
                item.onClicked()
            }
        }
    }
}

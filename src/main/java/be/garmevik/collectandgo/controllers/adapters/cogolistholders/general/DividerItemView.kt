/*
 * Holder for a divider row; it has no bind method, as DividerItem carries no data.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class DividerItemView(v : View) : RecyclerView.ViewHolder(v)

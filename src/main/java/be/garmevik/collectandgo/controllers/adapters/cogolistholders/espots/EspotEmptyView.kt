/*
 * Declares a view holder that only wraps its view and binds nothing.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.espots

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EspotEmptyView(v: View) : RecyclerView.ViewHolder(v)

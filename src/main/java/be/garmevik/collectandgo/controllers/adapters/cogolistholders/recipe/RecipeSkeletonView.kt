/*
 * Holder that binds nothing; its row shows the inflated layout unchanged.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RecipeSkeletonView(v: View) : RecyclerView.ViewHolder(v)

/*
 * Wraps a list row view as a holder with no bind step.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ArticleSkeletonView(v: View): RecyclerView.ViewHolder(v) {

}

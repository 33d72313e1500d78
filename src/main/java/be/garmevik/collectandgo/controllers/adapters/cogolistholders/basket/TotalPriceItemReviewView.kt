/*
 * Shows a price row like its base view, then sets the row background to PaintCode.cogo_white after
 * the base binding.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import android.view.View
import be.garmevik.collectandgo.PaintCode
import org.jetbrains.anko.backgroundColor

class TotalPriceItemReviewView(v: View) : TotalPriceItemView(v) {

  override fun bind(item: TotalPriceItem) = itemView.run {
    super.bind(item)
    backgroundColor = PaintCode.cogo_white
  }
}

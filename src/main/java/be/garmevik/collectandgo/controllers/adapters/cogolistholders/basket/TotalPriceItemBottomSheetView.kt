/*
 * Shows a price row the same way as its base view, then sets the whole row's background to
 * PaintCode.cogo_background.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import android.view.View
import be.garmevik.collectandgo.PaintCode
import org.jetbrains.anko.backgroundColor

class TotalPriceItemBottomSheetView(v: View) : TotalPriceItemView(v) {

  override fun bind(item: TotalPriceItem) = itemView.run {
    // Runs first so that the background set next is applied after the base binding.
    super.bind(item)
    backgroundColor = PaintCode.cogo_background
  }
}

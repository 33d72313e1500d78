/*
 * Lays out the article detail bottom sheet once its dialog is shown. It pins the sheet's custom
 * view to the bottom of the dialog container and reserves that view's height as the coordinator's
 * bottom margin. It then sets the peek height from the sheet's current height, pads the detail
 * list with a top space, and closes the dialog when the sheet is hidden or collapsed.
 */
package be.garmevik.collectandgo.controllers.dialogs

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.space
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalreza.framework.extensions.getDisplayHeight
import com.dalreza.framework.extensions.getPx

class ArticleDetailSheetShowListener(private val sheet: ArticleDetailBottomSheet, private val bottomSheetDialog: BottomSheetDialog) : DialogInterface.OnShowListener {
	override fun onShow(di: DialogInterface) {
		(di as BottomSheetDialog).let { dialog ->
			val coordinator: CoordinatorLayout? = dialog.findViewById(R.id.coordinator)
			// Both ids are the Material bottom sheet dialog's own views; coordinator is
			// dereferenced only inside the posted block.
			val container: FrameLayout? = dialog.findViewById(R.id.container)

			// add in our custom layout
			sheet.customView.layoutParams = (FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
				// MATCH_PARENT by WRAP_CONTENT with BOTTOM gravity keeps the custom view at its
				// own height along the container's bottom edge.
				gravity = Gravity.BOTTOM
			})

			// Throws if the dialog layout has no container view.
			container!!.addView(sheet.customView)

			// Deferred until after layout. UNSPECIFIED specs give the custom view its full natural
			// height.
			sheet.customView.post {
				// Set margin of coordinator layout to be the same height as our custom view
				(coordinator!!.layoutParams as ViewGroup.MarginLayoutParams).apply {
					// Measured with no constraint, so measuredHeight is the height the view wants;
					// for example, 180 px gives a 180 px bottom margin.
					sheet.customView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
					// Keeps the coordinator's content clear of the custom view pinned at the
					// bottom.
					bottomMargin = sheet.customView.measuredHeight
				}

				// Changing layoutParams fields in place does not trigger a layout pass, hence the
				// explicit request.
				container.requestLayout()
			}

			// Throws if the Material sheet view is absent.
			val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
			val behavior = BottomSheetBehavior.from(bottomSheet as FrameLayout)

			// Get the peek height as the initial height of the bottom sheet.
			// This is the actual height based on the content.
			behavior.peekHeight = bottomSheet.height

			// We calculate the height of the top space by subtracting the height of the bottom sheet from the display size.
			val spaceHeight = getDisplayHeight() - bottomSheet.height - getPx(60)

			// If there is actually a space (negative height would mean we don't need to add space), add a space to adapterArticleDetail
			if (spaceHeight > 0) {
				// Example: a 2000 px display, a 1200 px sheet and getPx(60) of 180 px leave a 620
				// px space row appended to the list.
				sheet.adapterArticleDetail.add {
					space {
						height = spaceHeight
					}
				}
			}

			// Dismiss the dialog when the sheet gets hidden or collapsed
			behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
				override fun onSlide(bottomSheet: View, slideOffset: Float) {
				}

				override fun onStateChanged(bottomSheet: View, newState: Int) {
					//Need to dismiss if hidden
					if (BottomSheetBehavior.STATE_HIDDEN == newState) bottomSheetDialog.dismiss()

					// Collapsing also closes the dialog, so dragging down never leaves the sheet
					// resting at its peek height.
					if (BottomSheetBehavior.STATE_COLLAPSED == newState) bottomSheetDialog.dismiss()
				}
			})
		}
	}
}

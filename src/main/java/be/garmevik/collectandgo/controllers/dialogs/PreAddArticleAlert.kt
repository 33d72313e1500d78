/*
 * Sets up an alert so that pressing OK opens the pickup point selection screen from the article
 * detail sheet and waits for its result.
 */
package be.garmevik.collectandgo.controllers.dialogs

import android.content.DialogInterface
import android.content.Intent
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import org.jetbrains.anko.AlertBuilder

internal class PreAddArticleAlert (private val sheet: ArticleDetailBottomSheet) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        builder.apply {
            positiveButton(android.R.string.ok) {
                // The sheet starts the activity itself, so the result comes back to the sheet
                // under request code 124; the extra asks the next screen to keep the assortment
                // state.
                sheet.startActivityForResult(
                    Intent(
                        sheet.requireActivity(),
                        PickupPointSelectionActivity::class.java
                    ).apply { putExtra("keep_assortment_state", true) },
                    124)
            }
        }
    }
}

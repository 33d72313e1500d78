/*
 * Loads the article's details and then adds it to the basket through addItem(true); the add runs
 * only when the fetch returns without throwing.
 */
package be.garmevik.collectandgo.controllers.dialogs

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.logException
import com.dalreza.framework.extensions.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.alert

/**
 * Any failure in fetching or adding is logged. The user then gets an alert and the sheet closes.
 */
internal suspend fun ArticleDetailBottomSheet.fetchAndAddItem() {
	try {
		this.article.fetchArticlesWithDetailsSuspend()
		addItem(true)
	} catch (e: Exception) {
		e.logException()

		// The caller's dispatcher may not be Main, and dialogs need it.
		withContext(Dispatchers.Main) {
			requireActivity().alert(R.string.error_product_not_orderable.getString()) {
				positiveButton(android.R.string.ok) {
				}
			}.show()
			// Dismiss runs right after show, so the alert outlives the sheet it came from.
			this@fetchAndAddItem.dismiss()
		}
	}
}

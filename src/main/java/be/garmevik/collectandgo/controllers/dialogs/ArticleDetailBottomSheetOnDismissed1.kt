package be.garmevik.collectandgo.controllers.dialogs

import be.garmevik.collectandgo.model.dto.CatalogEntryView

/**
 * Stateless, so one shared instance serves every sheet.
 */
object ArticleDetailBottomSheetOnDismissed1 : (CatalogEntryView) -> Unit {
	override fun invoke(view: CatalogEntryView) {
		//Do nothing. The dismissed event doesn't need any action
	}
}

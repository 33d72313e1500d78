/*
 * A catalog entry callback that does nothing when invoked.
 */
package be.garmevik.collectandgo.extensions

import be.garmevik.collectandgo.model.dto.CatalogEntryView

object NoOpCatalogEntryConsumer : (CatalogEntryView) -> Unit {
	override fun invoke(entry: CatalogEntryView) {
		//NO-OP
	}
}

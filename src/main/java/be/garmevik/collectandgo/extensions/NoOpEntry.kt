package be.garmevik.collectandgo.extensions

import be.garmevik.collectandgo.model.dto.CatalogEntryView

/**
 * Click callback that ignores the entry.
 */
internal object NoOpEntry : (CatalogEntryView) -> Unit {

    override fun invoke(entry: CatalogEntryView) {
    }
}

/*
 * IOException that carries a list of catalog entries and has no message.
 */
package be.garmevik.collectandgo.model.exceptions

import be.garmevik.collectandgo.model.dto.CatalogEntryView

import java.io.IOException

class MealboxesNotInStockException(val mealboxes: List<CatalogEntryView>) : IOException()

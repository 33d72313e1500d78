/*
 * Filters facet entry lists down to the entries whose isValid holds, and tests whether any remain.
 */
@file:JvmName("FacetViewKt")

package be.garmevik.collectandgo.model.assortment

import com.dalreza.framework.extensions.isNotNullOrEmpty

fun List<FacetEntry>.validEntries() = filter { it.isValid() }

fun List<FacetEntry>.hasMinOneValidEntry() = validEntries().isNotNullOrEmpty

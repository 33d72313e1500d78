/*
 * Creates a new CogoSpinnerDialog with default arguments on every call.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog

internal fun DiscountDetailFragment.createSpinnerDialog(): CogoSpinnerDialog = CogoSpinnerDialog()

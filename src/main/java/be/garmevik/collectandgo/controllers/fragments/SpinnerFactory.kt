/*
 * Each call builds a new spinner dialog, held only through a weak reference.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog

import java.lang.ref.WeakReference

internal object SpinnerFactory: () -> WeakReference<CogoSpinnerDialog> {
	override fun invoke() = WeakReference(CogoSpinnerDialog())
}

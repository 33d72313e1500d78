/*
 * Shared singleton dialog callback that accepts a dialog and does nothing with it.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.DialogInterface

object NoOpDialogClickListener : (DialogInterface) -> Unit {
  override fun invoke(dialog: DialogInterface) {
  }
}

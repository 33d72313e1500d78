/*
 * A single shared dialog callback that does nothing with the dialog it receives.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.DialogInterface

object SuggestionCancelClick : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) { }
}

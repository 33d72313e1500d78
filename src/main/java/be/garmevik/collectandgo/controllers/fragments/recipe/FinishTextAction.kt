/*
 * Holds a finish text and, when invoked, sets it as the info of a text item builder, changing no
 * other builder field.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.TextItem

internal class FinishTextAction(
    private val finishText: String
) : (TextItem.Builder) -> Unit {
    override fun invoke(builder: TextItem.Builder) {
        builder.info = this.finishText
    }
}

/*
 * Holds a tip text and, when invoked, sets it as the info of a text item builder.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.TextItem

internal class TipTextAction(
    private val tipText: String
) : (TextItem.Builder) -> Unit {
    override fun invoke(builder: TextItem.Builder) {
        builder.info = this.tipText
    }
}

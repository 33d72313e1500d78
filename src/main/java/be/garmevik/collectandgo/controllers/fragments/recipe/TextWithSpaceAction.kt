/*
 * Sets the text as the info of a text item builder and also turns on the builder's space flag,
 * which TextAction does not.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.TextItem

internal class TextWithSpaceAction(
    private val text: String
) : (TextItem.Builder) -> Unit {
    override fun invoke(builder: TextItem.Builder) {
        builder.info = this.text
        builder.space = true
    }
}

/*
 * Sets a text row's info to the string given at construction; LoadModelAdapterBuilder fills it
 * with the discount's info text.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.TextItem

class InfoTextBuilder(private val info: String) : (TextItem.Builder) -> Unit
{
    override fun invoke(builder: TextItem.Builder)
    {
        builder.info = info
    }
}

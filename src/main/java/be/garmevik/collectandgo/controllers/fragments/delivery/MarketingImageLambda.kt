/*
 * Sets a big image row's url to the given marketingXmlText value, which BuildModelLambda takes
 * from the static map image response.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.BigImageItem

data class MarketingImageLambda(private val marketingXmlText: String) : (BigImageItem.Builder) -> Unit {
    override fun invoke(builder: BigImageItem.Builder) {
        builder.apply {
            url = marketingXmlText
        }
    }
}

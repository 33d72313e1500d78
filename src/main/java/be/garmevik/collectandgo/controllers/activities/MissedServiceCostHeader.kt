/*
 * Sets a list header's title to the no-service-cost label from string resources, as a stateless
 * singleton callback.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import com.dalreza.framework.extensions.getString

internal object MissedServiceCostHeader : (ListHeader.Builder) -> Unit {

    override fun invoke(builder: ListHeader.Builder) {
        builder.title = R.string.label_home_no_service_cost.getString()
    }
}

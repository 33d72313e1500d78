/*
 * Sets a list header builder's title to an empty string instead of a resource-backed label.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader

internal object ProfileEmptyHeaderLambda : (ListHeader.Builder) -> Unit {
    override fun invoke(builder: ListHeader.Builder) {
        builder.apply {
            title = ""
        }
    }
}

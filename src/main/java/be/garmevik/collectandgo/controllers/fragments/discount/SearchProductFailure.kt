/*
 * Reports a failed product search: hides the filter button, posts a ClearFilterEvent and shows a
 * cancelable alert with the web service failure title and the product fetch error body.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.events.ClearFilterEvent
import be.garmevik.collectandgo.views.PaintCodeButtonView

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.invisible
import com.talvino.framework.busmodule.Bus

internal fun DiscountDetailFragment.showSearchProductFailure() {
    view!!.findViewById<PaintCodeButtonView>(R.id.pcbv_open_filter).invisible()
    Bus.post(ClearFilterEvent)
    alertShow(R.string.general_webservice_fail.getString(),
        bodyMsg = R.string.error_fetch_products.getString(),
        isCancelable = true)
}

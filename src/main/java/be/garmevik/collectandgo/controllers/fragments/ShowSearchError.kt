/*
 * Reacts to a failed product search. It hides the open-filter button, posts ClearFilterEvent on
 * the bus, shows a cancelable alert with the fetch-failure texts, and hides the spinner if its
 * reference still yields one.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.events.ClearFilterEvent
import be.garmevik.collectandgo.views.PaintCodeButtonView
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.invisible
import com.talvino.framework.busmodule.Bus

fun SearchFragment.showSearchError() {
    // view!! throws if this runs while the fragment has no view.
    view!!.findViewById<PaintCodeButtonView>(R.id.pcbv_open_filter).invisible()
    Bus.post(ClearFilterEvent)
    alertShow(R.string.general_webservice_fail.getString(), R.string.error_fetch_products.getString(), isCancelable = true)
    spinner.get()?.hide()
}

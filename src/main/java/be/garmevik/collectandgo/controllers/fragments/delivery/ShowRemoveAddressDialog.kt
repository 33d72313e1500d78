package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.replaceRange
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.webservices.HomeDeliveryController
import com.dalreza.framework.extensions.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Confirmation dialog for removing a delivery address; reaches the owning screen through
 * outer.outer, so it depends on that screen's contact, adapter and spinner.
 */
class ShowRemoveAddressDialog(private val outer: ItemTouchHelperCallback) {
    fun show() {
        try {
            // Only the first non-Xtra contact entry is named in the message; with none, the
            // placeholder becomes an empty string.
            val addressLine = outer.outer.contact.contactInfo.firstOrNull { !it.isXtra }?.addressLine ?: ""
            outer.outer.alertShow(getString(R.string.label_home_delivery_address_remove_title), getString(R.string.label_home_delivery_address_remove_message).replace("||ADDRESS||", addressLine), positiveText = getString(R.string.general_delete), possitiveBtn = {
                outer.outer.spinner.show(outer.outer.requireActivity())
                GlobalScope.launch(Dispatchers.Main) {
                    HomeDeliveryController.deleteCustomerAddress {
                        GlobalScope.launch(Dispatchers.Main) {
                            outer.outer.contact = CogoApplication.wcsAuthenticatedServiceDemo.getContacts()
                            withContext(Dispatchers.Main) {
                                // Rows before index 3 (or 2 when no image row is shown) are kept;
                                // everything after is rebuilt from the freshly fetched contact.
                                outer.outer.adapter.replaceRange(if (outer.outer.isImageShown) 3 until outer.outer.adapter.itemCount else 2 until outer.outer.adapter.itemCount) {
                                    outer.outer.buildContactAddresses(this, outer.outer.contact)
                                }
                                outer.outer.spinner.dismiss()
                            }
                        }
                    }
                }
            }, negativeText = getString(R.string.general_cancel), negativeBtn = {
                runBlocking {
                    // Cancelling also rebuilds the address rows, restoring any row the swipe
                    // gesture displaced.
                    outer.outer.adapter.replaceRange(if (outer.outer.isImageShown) 3 until outer.outer.adapter.itemCount else 2 until outer.outer.adapter.itemCount) {
                        outer.outer.buildContactAddresses(this, outer.outer.contact)
                    }
                }
            })
        } catch (ex: Exception) {
            // Any failure building or showing the dialog is only logged, so the swipe gesture ends
            // without a dialog.
            ex.logException()
        }
    }
}

/*
 * Asks the user to confirm removing a delivery address, naming the first address not marked
 * isXtra. Delete shows the spinner and calls the delivery service. When the service calls back, it
 * reloads the contacts, rebuilds the address rows in the adapter and hides the spinner. Cancel
 * rebuilds the same rows from the current contact without reloading.
 */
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
 * outer.fragment, so it depends on that screen's contact, adapter and spinner.
 */
internal class ShowRemoveAddressDialog(private val outer: SwipeCallback) {
    fun show() {
        try {
            // If every entry is isXtra or the list is empty, the ||ADDRESS|| placeholder is
            // replaced with an empty string.
            val addressLine = outer.fragment.contact.contactInfo.firstOrNull { !it.isXtra }?.addressLine ?: ""
            outer.fragment.alertShow(getString(R.string.label_home_delivery_address_remove_title), getString(R.string.label_home_delivery_address_remove_message).replace("||ADDRESS||", addressLine), positiveText = getString(R.string.general_delete), possitiveBtn = {
                outer.fragment.spinner.show(outer.fragment.requireActivity())
                GlobalScope.launch(Dispatchers.Main) {
                    HomeDeliveryController.deleteCustomerAddress {
                        GlobalScope.launch(Dispatchers.Main) {
                            // The contact is fetched again so the rebuilt rows come from the data
                            // after the delete.
                            outer.fragment.contact = CogoApplication.wcsAuthenticatedServiceDemo.getContacts()
                            withContext(Dispatchers.Main) {
                                // Rows before index 3 (image shown) or 2 (not shown) are kept. For
                                // example, with the image shown and 7 items, rows 3 to 6 are
                                // replaced by the rows built from the new contact.
                                outer.fragment.adapter.replaceRange(if (outer.fragment.isImageShown) 3 until outer.fragment.adapter.itemCount else 2 until outer.fragment.adapter.itemCount) {
                                    outer.fragment.buildContactAddresses(this, outer.fragment.contact)
                                }
                                outer.fragment.spinner.hide()
                            }
                        }
                    }
                }
            }, negativeText = getString(R.string.general_cancel), negativeBtn = {
                runBlocking {
                    // runBlocking blocks the calling thread until the replacement finishes.
                    outer.fragment.adapter.replaceRange(if (outer.fragment.isImageShown) 3 until outer.fragment.adapter.itemCount else 2 until outer.fragment.adapter.itemCount) {
                        outer.fragment.buildContactAddresses(this, outer.fragment.contact)
                    }
                }
            })
        } catch (ex: Exception) {
            // Only exceptions thrown while building and showing the alert are caught here. The
            // button callbacks run later, outside this block.
            ex.logException()
        }
    }
}

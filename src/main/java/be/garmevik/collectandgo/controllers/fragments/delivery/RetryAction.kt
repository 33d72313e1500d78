/*
 * Reloads the customer's contacts from the web service on a background coroutine and stores them
 * on the fragment. It then rebuilds only the address part of the list on the UI thread, leaving
 * the heading rows above it untouched.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.controllers.adapters.replaceRange
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class RetryAction(
    private val alertAction: AlertActionLambda
) : () -> Unit {

    override fun invoke() {

        GlobalScope.launch {

            // Request contacts list from web service
            alertAction.addressRow.fragment.contact =
                CogoApplication.wcsAuthenticatedServiceDemo.getContacts()

            // activity is null if the fragment was detached while the request ran, and the list
            // update is then skipped.
            alertAction.addressRow.fragment.activity?.runOnUiThread {

                // Position where the address list begins, after the heading items
                val addressListPosition = if (alertAction.addressRow.fragment.isImageShown) 3 else 2

                // Example: with the image shown and 10 items, positions 3 to 9 are replaced, since
                // until excludes itemCount. The new rows come from buildContactAddresses called on
                // the range's adapter.
                alertAction.addressRow.fragment.adapter.replaceRange(addressListPosition until alertAction.addressRow.fragment.adapter.itemCount) {

                    alertAction.addressRow.fragment.buildContactAddresses(
                        this,
                        alertAction.addressRow.fragment.contact
                    )
                }
            }
        }
    }
}

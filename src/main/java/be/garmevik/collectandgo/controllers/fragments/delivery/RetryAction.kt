package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.controllers.adapters.replaceRange
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class RetryAction(
    private val alertAction: AlertActionLambda
) : () -> Unit {

    override fun invoke() {

        // The contact request runs off the main thread. The list is then updated on the UI thread.
        GlobalScope.launch {

            // Request contacts list from web service
            alertAction.deliverableLambda.fragment.contact =
                CogoApplication.wcsAuthenticatedServiceDemo.getContacts()

            alertAction.deliverableLambda.fragment.activity?.runOnUiThread {

                // Position where the address list begins, after the heading items
                val addressListPosition = if (alertAction.deliverableLambda.fragment.isImageShown) 3 else 2

                // Rows are replaced only after the new contacts have been stored on the fragment.
                alertAction.deliverableLambda.fragment.adapter.replaceRange(addressListPosition until alertAction.deliverableLambda.fragment.adapter.itemCount) {

                    alertAction.deliverableLambda.fragment.buildContactAddresses(
                        this,
                        alertAction.deliverableLambda.fragment.contact
                    )
                }
            }
        }
    }
}

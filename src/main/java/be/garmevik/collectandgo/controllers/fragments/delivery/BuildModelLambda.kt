/*
 * Fills the delivery address list on the main thread: an optional marketing image row, then a
 * header, an info text and the contact address rows. The image and the contacts are fetched in two
 * separate try blocks, so a failed image request does not stop the contact rows from being built.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.bigImage
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.text
import be.garmevik.collectandgo.espotDemoService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

data class BuildModelLambda(private val fragment: PickupPointsDeliveryFragment) : (CogoListAdapter) -> Unit {
    override fun invoke(map: CogoListAdapter) {
        GlobalScope.launch(Dispatchers.Main) {
            val service = espotDemoService
            try {
                // The image row is added, and isImageShown set, only when the response carries a
                // non-null marketingXmlText.
                service.getStaticMapImage().marketingXmlText?.let { fileUrl ->
                    fragment.isImageShown = true
                    map.bigImage(MarketingImageLambda(fileUrl))
                }
            } catch (e: Exception) {
                // A failed image request leaves the list without the image row.
            }
            // The header and text rows come before the contact fetch, so they stay in the list
            // even if getContacts throws.
            try {
                map.header(ListHeaderTitleLambda)
                map.text(TextInfoLambda)
                fragment.contact = CogoApplication.wcsAuthenticatedServiceDemo.getContacts()
                fragment.buildContactAddresses(map, fragment.contact)
            } catch (e: Exception) {
                // Failures keep the list as built so far.
            } finally {
                // Runs however the second block ends, so the list is redrawn and the spinner
                // hidden after either success or failure.
                fragment.adapter.notifyDataSetChanged()
                fragment.spinner.hide()
            }
        }
    }
}

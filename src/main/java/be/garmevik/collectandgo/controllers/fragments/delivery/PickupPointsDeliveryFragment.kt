/*
 * Shows the home-delivery step of pickup-point selection as a swipeable list of the customer's
 * contact addresses. Each onResume retitles the parent activity, hides its search bar, shows the
 * spinner and rebuilds the list through BuildModelLambda. onPause restores the title and the
 * search bar. buildContactAddresses fills an adapter with one row per contact, deliverable or not,
 * and ends with an add-address strapline when allowed. The adapter, contact, spinner and
 * isImageShown fields are shared with the action classes, such as RetryAction, which refill part
 * of the list.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.addStrapline
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.deliverableAddress
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.undeliverableAddress
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.dividerFullLength
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.CogoFragment
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.delivery.ContactInfo
import be.garmevik.collectandgo.model.delivery.ContactInfoResponse
import be.garmevik.collectandgo.utilities.DeleteHandler
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show

class PickupPointsDeliveryFragment : CogoFragment() {

    override val screen = Screen.PICKUP_POINT_SELECTION_DELIVERY

    override val layout = R.layout.fragment_pickup_points_delivery

    internal lateinit var adapter: CogoListAdapter
    /**
     * Assigned in onResume. onPause relies on onResume having run first, or this lateinit access
     * throws.
     */
    private lateinit var parentAct: PickupPointSelectionActivity
    internal val spinner by lazy { CogoSpinnerDialog() }
    /**
     * RetryAction reads this to know whether the address rows start at position 3 or 2.
     */
    internal var isImageShown = false

    /**
     * Assigned by RetryAction from the contacts service before it rebuilds the address rows.
     * Reading it earlier throws.
     */
    internal lateinit var contact: ContactInfoResponse

    override fun loadView() {

        session?.currentFlowIsHomeDelivery = true

        val cogoList = requireView().findViewById<RecyclerView>(R.id.rv_pickup_points_delivery)

        adapter = cogoList.cogoList()

        if (session?.shouldPreventHomeDeliveryOrder == true) {

            // The message follows the selected contact's isXtra flag. Only true picks the Xtra
            // text. False, no selected contact or no session all give null or false and fall to
            // the alternative text, because let runs even on null.
            val message =
                session?.contactInfo?.contactInfo?.find { it.isSelected }?.isXtra.let {
                    if (it == true)
                        R.string.label_xtra_selected_address_no_longer_in_region_message.getString()
                    else
                        R.string.label_alternative_selected_address_no_longer_in_region_message.getString()
                }

            alertShow(bodyMsg = message)
        }
    }

    override fun loadListeners() {

        // Swiping a row is handled by SwipeCallback, which gets this fragment so it can reach the
        // adapter and contact data.
        val pickupPointsDelete =
            DeleteHandler(
                requireActivity(),
                SwipeCallback(this)
            )

        val itemTouchHelper = ItemTouchHelper(pickupPointsDelete)
        itemTouchHelper.attachToRecyclerView(
            requireView().findViewById(R.id.rv_pickup_points_delivery)
        )
    }

    override fun onResume() {
        super.onResume()

        // onPause undoes this title change and search-bar hiding, so the two methods must stay
        // paired.
        parentAct = (requireActivity() as PickupPointSelectionActivity).apply {

            setTitle(R.string.label_pickup_point_title_delivery_method.getString())

            findViewById<ConstraintLayout>(R.id.cl_search).hide()
        }

        buildModel()
    }

    override fun onPause() {
        super.onPause()

        parentAct.setTitle(R.string.label_reservations_choose_pickup_point.getString())

        parentAct.findViewById<ConstraintLayout>(R.id.cl_search).show()
    }

    fun buildModel() {

        // The spinner is shown before the list is rebuilt and stays up while BuildModelLambda
        // runs.
        spinner.show(requireActivity())

        adapter.replaceAll(BuildModelLambda(this))
    }

    internal fun buildContactAddresses(listAdapter: CogoListAdapter, contact: ContactInfoResponse) {

        // An empty contact list only raises an error alert. The method carries on, so the
        // add-address strapline can still appear.
        if (contact.contactInfo.isEmpty()) {

            alertShow(
                titleMsg = R.string.error_default.getString(),
                bodyMsg = R.string.error_home_delivery_no_contacts_found.getString(),
                isError = true
            )
        }

        // Selected addresses come first in the list
        val sortedDescending = contact.contactInfo.sortedByDescending {
            it.isSelected
        }

        // sortedByDescending is stable, so each of the selected and unselected groups keeps its
        // original order.
        for (item in sortedDescending) {

            // A null session gives null, not false, so every row is disabled. Example:
            // canDoHomeDelivery true with no session yields an undeliverable row.
            if (item.canDoHomeDelivery && session?.shouldPreventHomeDeliveryOrder == false) {

                addressItemToList(
                    listAdapter,
                    AddressRow(
                        contact = item,
                        fragment = this,
                        isEnabled = true,
                        listAdapter,
                    )
                )

                // Only deliverable rows are followed by a full-length divider. Undeliverable rows
                // come one after another.
                listAdapter.dividerFullLength()
            } else {

                addressItemToList(
                    listAdapter,
                    AddressRow(
                        contact = item,
                        fragment = this,
                        isEnabled = false,
                        listAdapter,
                    )
                )
            }
        }

        if (contact.canAddCustomAddress) {
            listAdapter.addStrapline(AddAddressStrapLambda(this))
        }
    }

    private fun addressItemToList(
        listAdapter: CogoListAdapter,
        addressRow: AddressRow
    ) {

        // Enabled rows get the selectable ContactAddressLambda with the list adapter. Disabled
        // rows get UndeliverableContactAddressLambda, which only receives the contact.
        if (addressRow.isEnabled) {
            listAdapter.deliverableAddress(
                ContactAddressLambda(this, addressRow.contact, addressRow.listAdapter)
            )
        } else {

            listAdapter.undeliverableAddress(
                UndeliverableContactAddressLambda(addressRow.contact)
            )
        }
    }

    override fun localize() {}

    /**
     * Groups one contact with its fragment, deliverability and target adapter, so actions such as
     * FinishActivityAction can reach the fragment through it.
     */
    internal class AddressRow(
        val contact: ContactInfo,
        val fragment: PickupPointsDeliveryFragment,
        val isEnabled: Boolean,
        val listAdapter: CogoListAdapter,
    )
}

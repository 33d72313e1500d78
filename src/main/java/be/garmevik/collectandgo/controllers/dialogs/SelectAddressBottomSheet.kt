/*
 * Shows one home-delivery address in a bottom sheet and lets the user choose it as the delivery
 * handover point, delete it, edit it or turn delivery at floor on or off. The address comes from
 * the fragment arguments (see instance) or from update. The sheet must be opened through show,
 * which stores the onDismissed and refreshRequired callbacks that the select, delete and switch
 * paths call. Selecting either goes through time-slot selection for an amended order, or selects
 * the pickup point on the web service and branches on whether the basket has products out of
 * range. Results from the two started activities come back in onActivityResult, which closes the
 * sheet.
 */
package be.garmevik.collectandgo.controllers.dialogs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.controllers.activities.AddAddressActivity
import be.garmevik.collectandgo.controllers.activities.ProductsNotInRangeActivity
import be.garmevik.collectandgo.controllers.activities.TimeSlotSelectionActivity
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.deliverableAddress
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.space
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.switchItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.text
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.delivery.ContactInfo
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.views.ButtonIconView
import be.garmevik.collectandgo.views.PaintCodeButtonView
import be.garmevik.collectandgo.webservices.BasketControllerSync
import be.garmevik.collectandgo.webservices.CustomerAddress
import be.garmevik.collectandgo.webservices.HomeDeliveryController
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick

class SelectAddressBottomSheet : BaseBottomSheetDialogFragment() {

    override val screen: Screen = Screen.PICKUP_POINT_SELECTION_DELIVERY_DETAILS
    override val contentlayout = R.layout.bottom_sheet_select_address
    /**
     * Set from the arguments in loadView or by update; reading it before either has run throws.
     */
    lateinit var contactInfo: ContactInfo
    /**
     * Assigned only in show; a sheet shown any other way throws
     * UninitializedPropertyAccessException when the select, delete or switch path calls these.
     */
    private lateinit var onDismissed: (() -> Unit)
    private lateinit var refreshRequired: (() -> Unit)
    val spinner: CogoSpinnerDialog by lazy { CogoSpinnerDialog() }
    /**
     * Request codes matched in onActivityResult to tell the two started activities apart.
     */
    private val PRODUCT_NOT_IN_RANGE = 146
    private val SELECT_TIME_SLOT_AMEND = 448

    companion object {
        const val CONTACT_INFO = "contactInfo"

        /**
         * Puts the contact into the arguments as a Parcelable, so loadView can restore it when the
         * fragment is recreated.
         */
        fun instance(contactInfo: ContactInfo): SelectAddressBottomSheet {
            val fragment = SelectAddressBottomSheet()
            val args = Bundle()
            args.putParcelable(CONTACT_INFO, contactInfo)
            fragment.arguments = args
            return fragment
        }
    }

    override fun loadView() {
        // With no argument, contactInfo must already have been set by update, or the first read
        // below fails.
        arguments?.getParcelable<ContactInfo>(CONTACT_INFO)?.let { contactInfo = it }
        // The Anko coroutine onClick runs the handler as a suspending block, which is why
        // withContext can be used inside it.
        view!!.find<PaintCodeButtonView>(R.id.btn_bottom_select_address).onClick {
            spinner.show(requireActivity())
            try {
                // An amended order makes no service call here. It asks for confirmation; continue
                // opens time-slot selection with the shop and this handover point, and cancel
                // dismisses the sheet.
                if (session.isAmendOrder) {
                    alertShow(
                            titleMsg = R.string.label_warning_handoverpoint_switch_amend_title.getString(),
                            bodyMsg = R.string.label_warning_handoverpoint_switch_amend_message.getString(),
                            positiveText = R.string.label_warning_handoverpoint_switch_amend_continue.getString()!!,
                            possitiveBtn = {
                                val switchHOP = Intent(requireActivity(), TimeSlotSelectionActivity::class.java)
                                switchHOP.putExtra("newShop", Shop.Garmevik)
                                switchHOP.putExtra("hopId", contactInfo.defaultHandoverPointId!!)
                                startActivityForResult(switchHOP, SELECT_TIME_SLOT_AMEND)
                            },
                            negativeText = R.string.label_warning_handoverpoint_switch_amend_cancel.getString()!!,
                            negativeBtn = {
                                dismiss()
                            })
                } else {
                    // A contact without a default handover point id does nothing, apart from the
                    // finally block hiding the spinner.
                    contactInfo.defaultHandoverPointId?.let { branchId ->
                        val wcs = CogoApplication.wcsAuthenticatedServiceDemo
                        wcs.updateContact(contactInfo.nickName)
                        // The handover point id is the branch to select, and the delivery type is
                        // fixed to next-day home delivery.
                        val basket = wcs.selectPickupPoint(null, branchId, false, "HOMEDELIVERYNEXTDAY")
                        // A non-empty out-of-range list hands control to
                        // ProductsNotInRangeActivity. Its result arrives in onActivityResult under
                        // PRODUCT_NOT_IN_RANGE.
                        if (basket != null && basket.productsNotInRange != null && basket.productsNotInRange!!.isNotEmpty()) {
                            withContext(Dispatchers.Main) {
                                spinner.hide()
                                clock.resetAlertFlagsAndTimer()
                                val intent = Intent(requireActivity(), ProductsNotInRangeActivity::class.java)
                                intent.putExtra("missing_products", basket.productsNotInRange)
                                intent.putExtra("handoverpoint_branchID", branchId)
                                intent.putExtra("homeDelivery", true)
                                startActivityForResult(intent, PRODUCT_NOT_IN_RANGE)
                            }
                        } else {
                            // If no products are out of range, the live-stock flag and basket
                            // context are reloaded, and the session is told to refresh the
                            // no-service cost.
                            BasketControllerSync.isLiveStockCheckSync()
                            BasketControllerSync.loadBasketContextData()
                            session.refreshNoServiceCost = true
                            withContext(Dispatchers.Main) {
                                spinner.hide()
                                clock.resetAlertFlagsAndTimer()
                                // The owner's callback runs before dismiss, while the fragment is
                                // still attached.
                                onDismissed()
                                dismiss()
                            }
                            // Refresh contact info
                            val contactsInfo = wcs.getContacts()
                            session.contactInfo = contactsInfo
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure in either branch is logged and shown as a generic alert on the main
                // thread.
                e.logException()
                withContext(Dispatchers.Main) {
                    alertShow("Error address selection", "The address can not be selected at this moment", false, true, false, {})
                }
            } finally {
                // Runs on every path, so the spinner is hidden even where a branch already hid it.
                spinner.hide()
            }
        }
        view!!.find<ButtonIconView>(R.id.pcv_delete_address).onClick {
            alertShow(
                    titleMsg = R.string.label_home_delivery_address_remove_title.getString(),
                    bodyMsg = R.string.label_home_delivery_address_remove_message.getString().replace("||ADDRESS||", contactInfo.addressLine),
                    positiveText = R.string.general_delete.getString(),
                    possitiveBtn = {
                        spinner.show(requireActivity())

                        GlobalScope.launch {
                            // When the delete finishes, its callback hides the spinner, asks the
                            // owner to refresh and closes the sheet.
                            HomeDeliveryController.deleteCustomerAddress {
                                spinner.hide()
                                refreshRequired()
                                this@SelectAddressBottomSheet.dismiss()
                            }
                        }
                    },
                    negativeText = R.string.general_cancel.getString(),
                    negativeBtn = { })
        }
        // The visibility of the delete and edit buttons follows the contact's isDeletable and
        // isEditable flags.
        view!!.find<ButtonIconView>(R.id.pcv_delete_address).hide(!contactInfo.isDeletable)
        view!!.find<ButtonIconView>(R.id.pcv_edit_address).hide(!contactInfo.isEditable)
        view!!.find<ButtonIconView>(R.id.pcv_edit_address).onClick {
            activity?.let { activity ->
                val intent = Intent(activity, AddAddressActivity::class.java)
                intent.putExtra("currentAddress", contactInfo)
                // With CLEAR_TOP and SINGLE_TOP, an AddAddressActivity already in the task is
                // reused: activities above it are cleared and it receives this intent through
                // onNewIntent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
            }
        }
    }

    override fun localize() {
        super.localize()
        setTitle()
    }

    /**
     * The button text and the list are rebuilt from the current contactInfo on every resume.
     */
    override fun onResume() {
        super.onResume()

        loadBottomButton()
        loadAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter so the RecyclerView no longer holds the list and its item
        // callbacks.
        view!!.find<RecyclerView>(R.id.rv_address_info).adapter = null
    }

    private fun loadAdapter() {
        view!!.find<RecyclerView>(R.id.rv_address_info).apply {

            layoutManager = LinearLayoutManager(context)
            adapter = CogoListAdapter().apply {
                deliverableAddress {
                    address = contactInfo
                    bottomsheetMode = true
                }

                // Only Xtra addresses get the delivery-at-floor switch, followed by a space and an
                // info text.
                if (contactInfo.isXtra) {
                    switchItem {
                        title = R.string.label_home_delivery_address_detail_switch_delivery_at_floor.getString()
                        isActive = contactInfo.isFloor
                        onSwitched {
                            GlobalScope.launch {
                                // Needs addressLineList to hold at least three entries, or this
                                // throws IndexOutOfBoundsException. The entries are passed in the
                                // order 2, 0, 1, and the country is fixed to "BE".
                                val customerAddress = CustomerAddress("BE", contactInfo.city, contactInfo.addressLineList[2], contactInfo.addressLineList[0], contactInfo.addressLineList[1], contactInfo.zipCode)
                                // The new switch state is passed as the floor flag, while the Xtra
                                // and primary flags are kept. The owner is asked to refresh when
                                // the update completes.
                                HomeDeliveryController.updateCustomerAddress(customerAddress, contactInfo.isXtra, it, contactInfo.primary) {
                                    refreshRequired()
                                }
                            }
                        }
                    }
                    space { }
                    text {
                        info = R.string.label_home_delivery_address_detail_switch_delivery_at_floor_info.getString()
                        space = true
                    }
                }

                space { }
            }
            adapter as CogoListAdapter
        }
    }

    private fun loadBottomButton() {
        view!!.find<PaintCodeButtonView>(R.id.btn_bottom_select_address).apply {
            text = R.string.label_pickup_point_detail_select.getString()
        }
    }

    private fun setTitle() {
        title = R.string.label_pickup_point_home_delivery
    }

    /**
     * Because the dialog transaction commits later, the callbacks are assigned before loadView can
     * run. They are set on every show, so a reused sheet uses the newest callbacks.
     */
    fun show(manager: FragmentManager, onDismissBlock: () -> Unit, refreshRequireBlock: () -> Unit) {
        super.show(manager, tag)
        onDismissed = onDismissBlock
        refreshRequired = refreshRequireBlock
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled result from either activity only dismisses the sheet, without calling
        // onDismissed. Any other result for the two known codes notifies the owner first, and
        // results for other codes are ignored.
        if (resultCode == Activity.RESULT_CANCELED)
            dismiss()
        else if (requestCode == PRODUCT_NOT_IN_RANGE || requestCode == SELECT_TIME_SLOT_AMEND) {
            onDismissed()
            dismiss()
        }

    }

    /**
     * Replaces the contact and rebuilds the list at once. It needs the view to exist, because
     * loadAdapter dereferences it.
     */
    fun update(info: ContactInfo) {
        contactInfo = info
        loadAdapter()
    }
}

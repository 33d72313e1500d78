/*
 * Hosts the form for entering or editing a delivery address: a zip code section first, then
 * street, house number, box and floor rows. loadView reads the arguments that instance stores,
 * fills the address fields and builds the form through CogoListAdapter builders. Each helper
 * builder is handed the fragment itself, and the input state it works on lives in fields kept
 * public or internal. Field feedback and hints reach list items through Bus events rather than
 * direct view access. Saving runs through updateAddressFlow or onActivityResult into
 * updateHomeDeliveryAddress, which passes a callback that finishes the host activity.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.replaceRange
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.inputField
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputType
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.SetFeedbackField
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.SetInputEvent
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ChangeTextEvent
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.dividerFullLength
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.space
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.switchItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.text
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.webservices.City
import be.garmevik.collectandgo.webservices.CustomerAddress
import be.garmevik.collectandgo.webservices.HomeDeliveryController
import com.dalreza.framework.controller.fragment.BaseFragment
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.talvino.framework.busmodule.Bus
import kotlinx.android.synthetic.main.fragment_add_address.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.sdk25.coroutines.onClick
import kotlin.jvm.internal.Ref

const val Selected = "Selected"

const val Floor = "Floor"

/**
 * Its value is "isExtra", the key that instance writes and the isXtra delegate reads; the constant
 * names here are not used by those literals, so changes must be mirrored by hand.
 */
const val IsXtra = "isExtra"

const val CustomerAddress = "customerAddress"

class AddZipCodeFragment : BaseFragment() {

    override val layout get() = R.layout.fragment_add_address

    private var handoverPointId: String? = null
    /**
     * Set only in loadView when an address parcel is present, and decides there whether the extra
     * rows are built.
     */
    internal var updateFlow: Boolean = false

    /**
     * Request code for the products-not-in-range screen: runUpdateAddressFlow starts that screen
     * with it, and onActivityResult acts only on results carrying it.
     */
    internal val PRODUCT_NOT_IN_RANGE = 121
    /**
     * Must be assigned before updateHomeDeliveryAddress runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var cAddress: CustomerAddress
    var floor: Boolean = false
    private var selected: Boolean = false
    /**
     * Read once, on first use; without arguments it falls back to false, while instance stores
     * true unless told otherwise.
     */
    private val isXtra by lazy { arguments?.getBoolean("isExtra") ?: false }

    /**
     * The hint texts are resolved when the fragment object is constructed; streetNameHint also
     * serves as a "no street" value in isAddressValid.
     */
    internal val zipCodeHint = R.string.label_home_delivery_add_address_zipcode_hint.getString()
    internal val streetNameHint = R.string.label_home_delivery_add_address_street_hint.getString()
    internal val houseNumberHint = R.string.label_home_delivery_add_address_house_number_hint.getString()
    internal val boxNumberHint = R.string.label_home_delivery_add_address_box_hint.getString()

    /**
     * Address parts use null for "not entered"; loadView turns empty strings from the argument
     * parcel into null.
     */
    var zipCode: String? = null
    var zipCodeShow: String? = null
    var locationName: String? = null
    var houseNumber: String? = null
    var streetName: String? = null
    var boxNumber: String? = null
    private var isZipCodeCompleted: Boolean = false

    private var validZipCode: Boolean = true

    internal lateinit var adapterForm: CogoListAdapter
    private lateinit var adapterSuggestions: CogoListAdapter
    private lateinit var adapterSuggestionsStreet: CogoListAdapter
    internal val spinner: CogoSpinnerDialog by lazy {
        CogoSpinnerDialog()
    }

    override fun localize() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.findViewById<TextView>(R.id.btnDone)?.hide()
    }

    override fun loadListeners() {
        // The done button checks the street and the whole address, then adds or updates it.
        activity?.findViewById<TextView>(R.id.btnDone)?.onClick {
            // A new AddZipCodeFragmentLoadListeners is built on every click and invoked with the
            // click handler's coroutine scope and the clicked view, which is asserted non-null.
            AddZipCodeFragmentLoadListeners(this@AddZipCodeFragment)(this, it!!)
        }
    }

    override fun loadView() {
        // Without the suggestions list in the inflated view nothing is set up, so the lateinit
        // adapters stay unassigned and methods that touch them would throw.
        if (view!!.rv_suggestions == null) {
            return
        }
        adapterSuggestions = view!!.rv_suggestions.cogoList()
        adapterSuggestionsStreet = view!!.rv_suggestions_street.cogoList()
        adapterForm = view!!.rv_add_address.cogoList()

        floor = arguments?.getBoolean("Floor") ?: false
        val customerAddress = arguments?.getParcelable<CustomerAddress>("customerAddress")

        // A fragment made by instance always carries this parcel, so it enters the update flow
        // even when every field is empty.
        if (customerAddress != null) {
            updateFlow = true
            // Empty strings become null so the rest of the fragment can test for null alone.
            zipCode = if (customerAddress.zipc != "") customerAddress.zipc else null
            houseNumber = if (customerAddress.houseNr != "") customerAddress.houseNr else null
            streetName = if (customerAddress.streetName != "") customerAddress.streetName else null
            boxNumber = if (customerAddress.box != "") customerAddress.box else null
            locationName = if (customerAddress.locationName != "") customerAddress.locationName else null
            // Built only when both parts are non-empty; for example, zipc "9000" and locationName
            // "Gent" give "9000 (Gent)".
            zipCodeShow =
                if (customerAddress.zipc.isNotEmpty() && customerAddress.locationName.isNotEmpty()) "${customerAddress.zipc} ($locationName)" else null
        }
        selected = arguments?.getBoolean("Selected") ?: false
        // The form is rebuilt from scratch: the zip code section always, the other rows only in
        // the update flow.
        adapterForm.replaceAll {
            ZipCodeListConfig(this@AddZipCodeFragment)(this)
            if (updateFlow) loadExtraFields()
        }
    }

    /**
     * Appends the street, house number, box and floor rows, each after a full-length divider, then
     * a floor info text framed by two spaces. A fresh BooleanRef is handed to the street builder
     * on each call.
     */
    internal fun CogoListAdapter.loadExtraFields() {
        clearSuggestions()
        dividerFullLength()
        inputField(StreetFieldBuilder(this@AddZipCodeFragment, Ref.BooleanRef()))

        dividerFullLength()
        inputField(HouseNumberFieldBuilder(this@AddZipCodeFragment))

        dividerFullLength()
        inputField(BoxNumberFieldConfig(this@AddZipCodeFragment))

        dividerFullLength()
        switchItem(FloorSwitchConfig(this@AddZipCodeFragment))

        space(FirstSpaceItemConfig)
        text(FloorInfoTextConfig)
        space(SecondSpaceItemConfig)
    }

    fun loadSuggestions(cities: List<City>, searchWord: String) {
        // Besides emptying the city list, this trims the form back to its zip code section, so any
        // shown extra rows disappear while cities are suggested.
        clearSuggestions()
        adapterSuggestions.replaceAll(AddZipCodeFragmentCitySuggestions(this, cities, searchWord))
    }

    fun loadSuggestionsStreet(streetNames: List<String>, searchWord: String) {
        clearSuggestionStreets()
        adapterSuggestionsStreet.replaceAll(AddZipCodeFragmentStreetSuggestions(this, streetNames, searchWord))
    }

    fun onsubmit() {
        // The zip code is checked against the delivery regions; a served one opens the other fields.
        GlobalScope.launch {
            SubmitZipCode(this@AddZipCodeFragment).run()
        }
    }

    fun onSubmitStreet() {
        // Marks the street field as valid and hides the street suggestions.
        Bus.post(SetFeedbackField(null, InputType.Street, true))
        view!!.rv_suggestions_street.hide()
    }

    fun clearSuggestions() {
        // Only the zip code part (first three items) of the form is kept
        if (adapterForm.itemsList.lastIndex > 2) {
            // An empty builder over the range drops those items; for example, with 10 items
            // indices 3..9 go and 3 remain. With three items or fewer nothing is removed.
            adapterForm.replaceRange(3..adapterForm.itemsList.lastIndex) {}
        }
        adapterSuggestions.replaceAll {}
    }

    fun clearSuggestionStreets() {
        adapterSuggestionsStreet.replaceAll {}
    }

    /**
     * Only the displayed hints are reset through Bus events; streetName, houseNumber and boxNumber
     * keep their values.
     */
    fun clearAllFieldsExceptZipCode() {
        Bus.post(SetInputEvent(houseNumberHint, InputType.Number))
        Bus.post(SetInputEvent(boxNumberHint, InputType.Other))
        Bus.post(SetInputEvent(streetNameHint, InputType.Street))
    }

    /**
     * Posts positive feedback only for fields that already hold a value, so an empty field gets no
     * mark.
     */
    internal fun setValidationAll() {
        if (streetName != null) Bus.post(
            SetFeedbackField(
                null,
                InputType.Street,
                true
            )
        )
        if (houseNumber != null) Bus.post(
            SetFeedbackField(
                null,
                InputType.Number,
                true
            )
        )
        if (boxNumber != null) Bus.post(
            SetFeedbackField(
                null,
                InputType.Other,
                true
            )
        )
    }

    /**
     * When selected, nothing happens unless a handover point id is given; then the spinner shows,
     * the id is stored in the same-named field and the update runs on the main thread. Otherwise
     * the update starts on the default dispatcher without showing the spinner.
     */
    internal fun updateAddressFlow(handoverPointId: String?) {
        if (selected) {
            if (handoverPointId != null) {
                spinner.show(requireActivity())
                this@AddZipCodeFragment.handoverPointId = handoverPointId
                GlobalScope.launch(Dispatchers.Main) { updateHomeDeliveryAddress() }
            }
        } else {
            GlobalScope.launch { updateHomeDeliveryAddress() }
        }
    }

    internal suspend fun updateHomeDeliveryAddress() {
        // The selected flag is sent as the string "true" or "false"; the trailing lambda finishes
        // the host activity.
        HomeDeliveryController.updateCustomerAddress(
            cAddress,
            isXtra,
            floor,
            selected.toString()
        ) { requireActivity().finish() }
        // Reached after updateCustomerAddress returns; if that call throws, the spinner stays up.
        spinner.hide()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // RESULT_OK from the products screen goes on with the address update, RESULT_CANCELED
        // closes the host activity, and any other result is ignored.
        if (requestCode == PRODUCT_NOT_IN_RANGE) {
            when (resultCode) {
                android.app.Activity.RESULT_OK -> {
                    GlobalScope.launch {
                        updateHomeDeliveryAddress()
                    }
                }
                android.app.Activity.RESULT_CANCELED -> {
                    requireActivity().finish()
                }
            }
        }
    }

    /**
     * Both checks always run, so each missing field gets its own error; the box number is
     * optional. For example, houseNumber null with streetName "Kerkstraat" posts one pair of
     * events and returns false.
     */
    internal fun isAddressValid(): Boolean {
        var valid = true

        if (houseNumber == null) {
            Bus.post(
                SetFeedbackField("", InputType.Number, false)
            )
            Bus.post(
                ChangeTextEvent(
                    R.string.label_home_delivery_add_address_error.getString(),
                    error = true
                )
            )
            valid = false
        }

        // A street equal to the hint text counts as missing.
        if (streetName == null || streetName == streetNameHint) {
            Bus.post(SetFeedbackField("", InputType.Street, false))
            Bus.post(
                ChangeTextEvent(
                    R.string.label_home_delivery_street_error.getString(),
                    error = true
                )
            )
            valid = false
        }

        return valid
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view!!.rv_add_address.adapter = null
        view!!.rv_suggestions.adapter = null
    }

    companion object {
        /**
         * Always builds a CustomerAddress with country "BE"; the empty-string defaults become null
         * in loadView, and isExtra defaults to true here.
         */
        fun instance(
            zipCode: String = "",
            houseNumber: String = "",
            streetName: String = "",
            boxNumber: String = "",
            locationName: String = "",
            floor: Boolean = false,
            isSelected: Boolean = false,
            isExtra: Boolean = true
        ): AddZipCodeFragment {
            return AddZipCodeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        "customerAddress", CustomerAddress(
                            "BE",
                            locationName,
                            streetName,
                            houseNumber,
                            boxNumber,
                            zipCode
                        )
                    )
                    putBoolean("Floor", floor)
                    putBoolean("Selected", isSelected)
                    putBoolean("isExtra", isExtra)
                }
            }
        }
    }
}

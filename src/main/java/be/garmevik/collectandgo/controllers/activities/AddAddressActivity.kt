/*
 * Hosts an AddZipCodeFragment where the user enters a delivery address. When the launching intent
 * carries a ContactInfo under CurrentAddress, its fields prefill the fragment and updateFlow is
 * set, so localize picks the edit title instead of the add title. localize only sees that flag if
 * loadView has already run.
 */
package be.garmevik.collectandgo.controllers.activities

import android.os.Parcelable
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.fragments.delivery.AddZipCodeFragment
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.delivery.ContactInfo

import com.dalreza.framework.extensions.getString

import kotlinx.android.synthetic.main.activity_add_address.*

const val CurrentAddress = "currentAddress"

class AddAddressActivity : CogoToolbarActivity() {

    override val toolbar: Toolbar
        get() = toolbar_add_address as Toolbar
    override val layout: Int = R.layout.activity_add_address
    override val screen: Screen.PRODUCT_ADD_REMARK = Screen.PRODUCT_ADD_REMARK

    override val startEnterAnim: Int? get() = R.anim.slide_in_right
    override val startExitAnim: Int? get() = R.anim.slide_out_left
    override val finishEnterAnim: Int? get() = R.anim.slide_in_left
    override val finishExitAnim: Int? get() = R.anim.slide_out_right

    // Set when an existing address is passed in, switching the screen to edit mode
    private var updateFlow = false

    override fun localize() {
        title = when (updateFlow) {
            true -> R.string.label_home_delivery_edit_address_title
            else -> R.string.label_home_delivery_add_address_title
        }.getString()

        btnDone.text = R.string.general_done.getString()
    }

    override fun loadView() {
        super.loadView()

        // The safe cast means any extra that is not a ContactInfo, or none at all, opens an empty
        // add form.
        val fragment = when (val currentAddress =
            intent.getParcelableExtra<Parcelable?>(CurrentAddress) as? ContactInfo) {
            null -> AddZipCodeFragment()
            else -> {
                updateFlow = true
                with(currentAddress) {
                    // Expects addressLineList to hold at least three entries, in the order house
                    // number, box number, street name; a shorter list throws here.
                    AddZipCodeFragment.instance(
                        zipCode = zipCode,
                        streetName = addressLineList[2],
                        houseNumber = addressLineList[0],
                        boxNumber = addressLineList[1],
                        locationName = city,
                        floor = currentAddress.isFloor,
                        isSelected = currentAddress.isSelected,
                        isExtra = currentAddress.isXtra
                    )
                }
            }
        }

        supportFragmentManager.beginTransaction().apply {
            // replace swaps out whatever the container holds, so only one address fragment is ever
            // shown.
            replace(R.id.container, fragment)
            commit()
        }
    }

    /**
     * Left empty because the activity itself wires no listeners.
     */
    override fun loadListeners() {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button and consumes the event; every other
        // item returns false without reaching the superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }
}

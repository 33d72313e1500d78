/*
 * Submits the fragment's zip code to HomeDeliveryController.validateRegion with three callbacks.
 * The first posts bus events updating the zip code field's feedback, text and input state, loads
 * the extra form fields, shows the done button and schedules full validation. The second posts the
 * opposite feedback and text flags, and the third hides the suggestions list.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputType
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.SetFeedbackField
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.SetInputEvent
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ChangeTextEvent
import be.garmevik.collectandgo.webservices.HomeDeliveryController

import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus

class SubmitZipCode(private val fragment: AddZipCodeFragment) {
    suspend fun run(){
        // fragment.zipCode must be set before run is called, or the !! throws.
        HomeDeliveryController.validateRegion(
            fragment.zipCode!!,
            {
                Bus.post(SetFeedbackField(null, InputType.ZipCode, true))
                Bus.post(ChangeTextEvent(null, false))
                Bus.post(
                    SetInputEvent(
                        "${fragment.zipCodeShow}",
                        InputType.ZipCode,
                        false
                    )
                )
                fragment.run { adapterForm.loadExtraFields() }

                fragment.activity?.findViewById<TextView>(R.id.btnDone)?.show()


                // Validation runs on the main looper 500 ms after the extra fields are requested.
                Handler(Looper.getMainLooper()).postDelayed({
                    fragment.setValidationAll()
                }, 500)
            },
            {
                Bus.post(SetFeedbackField(null, InputType.ZipCode, false))
                Bus.post(ChangeTextEvent(null, true))
            },
            {
                // Throws if the fragment has no view when this callback runs.
                fragment.view!!.findViewById<RecyclerView>(R.id.rv_suggestions).hide()
            }
        )
    }
}

/*
 * Click action of the add-address strap: starts AddAddressActivity from the strap's fragment, or
 * does nothing when that fragment has no activity.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import android.content.Intent
import android.os.Bundle
import be.garmevik.collectandgo.controllers.activities.AddAddressActivity

data class AddAddressActivityLambda(private val outer: AddAddressStrapLambda) : () -> Unit {
    override fun invoke() {
        val options: Bundle? = null
        outer.fragment.activity?.run {
            val intent = Intent(this, AddAddressActivity::class.java)
            AddAddressIntentLambda(intent)
            // Together with SINGLE_TOP, this reuses an AddAddressActivity already in the task and
            // clears the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent, options)
        }
    }
}

package be.garmevik.collectandgo.controllers.fragments.profile

import android.content.Intent

import be.garmevik.collectandgo.controllers.activities.XtraProfileActivity

/**
 * Click action of the "my info" entry: launches the Xtra profile screen if the fragment is attached.
 */
internal class ProfileFragmentLocalizeMyInfoClick (private val fragment: ProfileFragment): suspend () -> Unit {
    override suspend operator fun invoke() {
            // A fragment that is detached has a null activity, so the click does nothing rather
            // than crashing.
            fragment.activity?.apply {

                val i = Intent(this, XtraProfileActivity::class.java).apply {
                    // CLEAR_TOP with SINGLE_TOP reuses an XtraProfileActivity already on the stack
                    // and drops the screens above it, instead of stacking a second copy.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                this.startActivity(i)
            }
    }
}

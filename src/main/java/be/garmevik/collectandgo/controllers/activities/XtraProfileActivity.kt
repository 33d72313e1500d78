/*
 * Profile details screen that adds a ProfileDetailsFragment, created for the current app language,
 * to its container when the view loads, sliding in from the right on start and back out to the
 * right on finish.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.toolkit.ProfileDetailsFragment
import com.dalreza.framework.utility.LanguageUtility

class XtraProfileActivity : CogoUpdateAwareActivity() {

    override val screen = Screen.PROFILE_MY_INFO
    override val layout = R.layout.activity_xtra_profile

    override val startEnterAnim: Int get() = R.anim.slide_in_right

    override val startExitAnim: Int get() = R.anim.slide_out_left

    override val finishEnterAnim: Int get() = R.anim.slide_in_left

    override val finishExitAnim: Int get() = R.anim.slide_out_right

    override fun loadView() {
        // The language is read once here, and localize does nothing, so the fragment keeps this
        // value.
        val language = LanguageUtility.language
        supportFragmentManager.beginTransaction().add(R.id.container_xtra, ProfileDetailsFragment.newInstance(language, "ProfileFragment")).commit()
    }

    override fun loadListeners() {}

    override fun localize() {}
}

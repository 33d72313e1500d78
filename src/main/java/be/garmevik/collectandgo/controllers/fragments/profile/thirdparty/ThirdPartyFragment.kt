/*
 * Shows the profile's third-party screen. It gives its base class the layout, toolbar and
 * analytics screen through overridden properties. In loadView it gets a ThirdPartyViewModel and
 * observes its partyList, and PartyListObserver fills the list.
 */
package be.garmevik.collectandgo.controllers.fragments.profile.thirdparty

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.model.analytics.Screen

class ThirdPartyFragment : CogoToolbarFragment() {

    private lateinit var viewModel: ThirdPartyViewModel

    override val screen: Screen get() = Screen.PROFILE_THIRD_PARTY

    override val layout: Int get() {
        return R.layout.third_party_fragment
    }

    override val toolbar: Toolbar get() {
        // Found through requireView, so it is only valid once the fragment's view exists.
        return requireView().findViewById(R.id.toolbar_third_party)
    }

    override fun loadView() {
        viewModel = ViewModelProvider(this).get(ThirdPartyViewModel::class.java)

        // The fragment itself is the lifecycle owner, so updates follow the fragment's lifecycle,
        // not its view's.
        viewModel.partyList.observe(this, PartyListObserver(this))
    }

    override fun loadListeners() {
    }

    override fun localize() {
    }

    companion object {
        fun newInstance(): ThirdPartyFragment {
            return ThirdPartyFragment()
        }
    }

}

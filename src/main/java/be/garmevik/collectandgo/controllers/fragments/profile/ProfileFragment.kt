/*
 * Builds the profile screen as a list of headers, items, dividers and switches in a
 * CogoListAdapter shown in rv_profile. localize discards and rebuilds the whole list on every
 * call. It runs on each resume, after the consent session is saved, and whenever an
 * OrderHistoryUpdatedEvent arrives on the bus while the view exists, so the reservations badge
 * stays current. The bus subscription is made in onCreate and added to compositeDisposable.
 * onDestroyView detaches the adapter and clears the support action bar. Some rows depend on the
 * remote config flag and on the session environment.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.CogoActivity
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.divider
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.item
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.switchItem
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.controllers.fragments.profile.thirdparty.ThirdPartyFragment
import be.garmevik.collectandgo.extensions.disposed
import be.garmevik.collectandgo.extensions.openItemWithAnimation
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.enums.AppEnvironment
import be.garmevik.collectandgo.model.events.OrderHistoryUpdatedEvent
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.OneTrust
import com.dalreza.framework.extensions.getString
import com.talvino.framework.busmodule.Bus
import kotlinx.android.synthetic.main.fragment_profile.*

class ProfileFragment : CogoToolbarFragment() {

    override val layout = R.layout.fragment_profile
    override val toolbar: Toolbar
        get() = toolbar_profile
    override val screen = Screen.PROFILE

    // Null until the first localize; each later call replaces it with a fresh adapter, so rows
    // never pile up across rebuilds.
    var adapter: CogoListAdapter? = null

    // Left empty: all list and toolbar setup lives in localize, which runs again on every resume.
    override fun loadListeners() {
    }

    override fun loadView() {
    }

    override fun localize() {
        toolbar_profile.title = R.string.label_profile_title.getString()
        // Reassigned on every rebuild, together with the adapter below.
        rv_profile.layoutManager = LinearLayoutManager(rv_profile.context)
        adapter = CogoListAdapter()
        // The order of the calls inside this block is the order of the rows on screen.
        adapter?.let { adapter ->
            adapter.header(ProfileHistoryHeaderLambda)
            adapter.item {
                title = R.string.label_profile_reservations.getString()
                // Counts the amendable orders, so a list of 3 shows a badge of 3; a missing cart
                // model or list gives 0.
                badge = session.cartBasketModel?.amendableOrderList?.size ?: 0
                onClicked {
                    openItemWithAnimation(ReservationsFragment())
                }
            }


            adapter.header(ProfileEmptyHeaderLambda)
            // These item blocks are given this fragment when they are constructed.
            adapter.item(block = ProfileFragmentLocalizeMyInfoItem(this))
            adapter.header(ProfileSettingsHeaderLambda)
            adapter.item(block = ProfileFragmentLocalizeLanguageItem(this))
            adapter.divider()
            adapter.item(block = ProfileFragmentLocalizeOneTrustItem(this))
            adapter.divider()
            adapter.item(block = ProfileFragmentLocalizeGeneralConditionsItem(this))
            adapter.divider()
            adapter.item(block = ProfileFragmentLocalizePrivacyPolicyItem(this))
            adapter.divider()
            adapter.item(block = ProfileFragmentLocalizeLogoffItem(this))
            adapter.header(ProfileCustomerServiceHeaderLambda)
            adapter.item(block = ProfileContactItemLambda(this))
            adapter.header(ProfileAboutHeaderLambda)

            // The rate-app row and its divider are added only when the remote config flag is set.
            // Otherwise the general conditions row follows the about header directly.
            if (RemoteConfigSession.showRate) {
                adapter.item(block = ProfileRateAppItemLambda(this))
                adapter.divider()
            }
            adapter.item {
                title = R.string.label_profile_general_conditions.getString()
                onClicked {
                    openItemWithAnimation(GeneralConditionsFragment())
                }
            }
            adapter.divider()

            adapter.item {
                title = R.string.label_profile_third_party_licenses.getString()

                onClicked {
                    openItemWithAnimation(ThirdPartyFragment.newInstance())
                }
            }
            adapter.divider()
            adapter.item(block = ProfileAppVersionItemLambda)
            // Extra entries, including the AORT/PORT debug screen, for these environments only
            when (session.environment) {
                // Any environment not listed goes to the empty else branch, so the list then ends
                // with the app version row.
                AppEnvironment.TEST, AppEnvironment.SYST, AppEnvironment.PROD -> {
                    adapter.divider()
                    adapter.item(block = ProfileClearCacheItemLambda)
                    adapter.divider()
                    adapter.switchItem(ProfileDebugModItemLambda)
                    adapter.header(ProfileEmptyHeaderLambda)
                    adapter.divider()
                    adapter.switchItem(ProfileTestVisibilityItemLambda)
                    adapter.divider()
                    adapter.switchItem(ProfileInitialSessionItemLambda)
                    adapter.divider()
                    adapter.item {
                        title = "DEBUG AORT/PORT"
                        onClicked {
                            openItemWithAnimation(AortPortDebugFragment())
                        }
                    }

                }
                else -> {
                }

            }


            // The adapter is attached only after every row has been added.
            rv_profile.adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs before localize, so saving the consent session happens ahead of each rebuild.
        OneTrust.saveConsentSession(requireActivity())
        localize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view check matters because the subscription lives from onCreate to onDestroy. An
        // event that arrives while no view exists, such as after onDestroyView, would otherwise
        // touch the synthetic views of a view that is gone.
        Bus.publishSubject.ofType(OrderHistoryUpdatedEvent::class.java)
            .subscribe { if (view != null) localize() }
            .disposed(compositeDisposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unsubscribe(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter so the RecyclerView of the destroyed view no longer holds it. The
        // next localize builds a new adapter.
        rv_profile.adapter = null
        (requireActivity() as? CogoActivity)?.setSupportActionBar(null)
    }


}

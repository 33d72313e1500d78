/*
 * Shows a profile screen that lists Dutch and French, puts a check on the current app language and
 * switches the language when an entry is tapped. localize sets the toolbar title and rebuilds the
 * list adapter, reading the current language while it builds, so the check reflects the language
 * at that moment. switchLanguage returns at once for the active language; otherwise it sets a
 * session flag, stores the language app-wide and through the integration utility, then reloads
 * basket context data. onDestroyView detaches the adapter that localize attached.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.divider
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.item
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.extensions.FR
import be.garmevik.collectandgo.extensions.NL
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.webservices.BasketControllerSync
import be.garmevik.toolkit.util.IntegrationUtility

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.utility.LanguageUtility

import kotlinx.android.synthetic.main.fragment_language.view.*

class LanguageFragment : CogoToolbarFragment() {

    override val screen: Screen.PROFILE_LANGUAGE get()
    {
        return Screen.PROFILE_LANGUAGE;
    }

    override val toolbar: Toolbar? get() {
        return requireView().findViewById(R.id.toolbar_language)
    }

    override val layout: Int get() = R.layout.fragment_language

    override fun localize() {
        requireView().let { view ->
            view.toolbar_language.title =
                R.string.label_profile_language_title.getString()

            view.rv_language.layoutManager = LinearLayoutManager(view.rv_language.context)

            // A new adapter replaces any previous one on each call, so calling localize again
            // after a language change refreshes both labels and checks.
            view.rv_language.adapter =
                CogoListAdapter().apply {
                    item {
                        title = R.string.language_dutch.getString()
                        // Evaluated once while the item is built; tapping an entry does not move
                        // the check until localize runs again.
                        showCheck = LanguageUtility.getLanguage() == NL
                        onClicked {
                            switchLanguage(NL)
                        }
                    }
                    divider()
                    item {
                        title = R.string.language_french.getString()
                        showCheck = LanguageUtility.getLanguage() == FR
                        onClicked {
                            switchLanguage(FR)
                        }
                    }
                }
        }
    }

    override fun loadListeners() {

    }

    override fun loadView() {

    }

    suspend fun switchLanguage(language : String)
    {
        // Tapping the language that is already active skips every side effect, including the
        // basket reload.
        if(LanguageUtility.getLanguage() != language)
        {
            session.refreshNoServiceCost = true;
            //Change language
            LanguageUtility.setAppLanguage(language);
            IntegrationUtility.getInstance().putLanguage(context, language);
            //Reload
            BasketControllerSync.loadBasketContextData();
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the list's reference to the adapter and its click handlers when the view is torn
        // down.
        requireView().rv_language.adapter  = null
    }
}

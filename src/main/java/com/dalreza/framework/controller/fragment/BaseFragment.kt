/*
 * Gives fragments a shared lifecycle that applies the language from LanguageUtility to the default
 * locale and to the resource configuration. After the layout is inflated it calls loadListeners,
 * then loadView, then localize. Between onResume and onPause it listens on Bus for
 * LanguageChangedEvent and then reapplies the locale and calls localize again. On each resume
 * after the first it also localizes again, to catch a language change made while it was paused.
 */
package com.dalreza.framework.controller.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalreza.framework.extensions.setSystemLocale
import com.dalreza.framework.utility.LanguageChangedEvent
import com.dalreza.framework.utility.LanguageUtility
import com.talvino.framework.busmodule.Bus
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

abstract class BaseFragment : Fragment() {

    /**
     * Only checked against zero, so the first resume can skip localizing a second time.
     */
    private var numberOfResumes = 0

    protected abstract val layout: Int

    // MARK: Controller life cycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The locale is set before inflating, so strings resolved during inflation use the chosen
        // language.
        updateLocale()
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadListeners()
        loadView()
        updateLocale()
        localize()
    }

    override fun onResume() {
        super.onResume()
        registerEvents()
        // The first resume follows onViewCreated, which has already localized the view
        if (this.numberOfResumes != 0) {
            updateLocale()
            localize()
        }
        this.numberOfResumes++
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registerEvents call in onResume, so language events are handled only
        // while the fragment is resumed.
        unregisterEvents()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Applies the stored language through the context passed in, as soon as the fragment
        // attaches and before any view is created.
        val locale = Locale(LanguageUtility.language)
        Locale.setDefault(locale)
        val configuration = context.resources.configuration
        configuration.setSystemLocale(locale)
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }

    // MARK: Abstract Methods

    protected abstract fun loadListeners()

    protected abstract fun loadView()

    protected abstract fun localize()

    // MARK: Public Methods

    fun registerEvents() {
        val subscription = Bus.publishSubject
            .ofType(LanguageChangedEvent::class.java)
            .subscribe { onLanguageChanged() }
        // Subscriptions are stored in Bus under this fragment and the composite is created on
        // first use. Later resumes add to the same composite.
        var disposables = Bus.disposables[this]
        if (disposables == null) {
            disposables = CompositeDisposable()
            Bus.disposables[this] = disposables
        }
        disposables.add(subscription)
    }

    fun unregisterEvents() {
        Bus.unsubscribe(this)
    }

    // MARK: Private Functions

    private fun onLanguageChanged() {
        updateLocale()
        // The event can arrive on any thread. localize touches views, so it is posted to the UI
        // thread. It is skipped when there is no activity.
        activity?.runOnUiThread { localize() }
    }

    private fun updateLocale() {
        val locale = Locale(LanguageUtility.language)
        Locale.setDefault(locale)
        val configuration = resources.configuration
        configuration.setSystemLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}

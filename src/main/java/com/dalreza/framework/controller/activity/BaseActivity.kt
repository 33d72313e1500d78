/*
 * Base activity that fixes the order of setup and keeps each screen's locale, app-wide
 * current-activity reference and bus subscription in step with its lifecycle. onCreate runs
 * preContentViewInit, applies the saved language, sets the layout, then calls loadListeners before
 * loadView. onResume reapplies the locale, marks this activity current and resumed, subscribes to
 * language changes and calls localize. onPause reverses the resume bookkeeping and drops the
 * subscription.
 */
package com.dalreza.framework.controller.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalreza.framework.RefApplication
import com.dalreza.framework.debugmodule.DebugFragment
import com.dalreza.framework.extensions.setSystemLocale
import com.dalreza.framework.utility.LanguageChangedEvent
import com.dalreza.framework.utility.LanguageUtility
import com.talvino.framework.busmodule.Bus
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Animation resource ids. Each pair is applied only when both of its members are non-null: the
     * start pair once in onCreate, and the finish pair in finish and onBackPressed.
     */
    protected open val startEnterAnim: Int? = null
    protected open val startExitAnim: Int? = null
    protected open val finishEnterAnim: Int? = null
    protected open val finishExitAnim: Int? = null
    private val debugFragment = DebugFragment()

    /**
     * A null layout skips setContentView, leaving the subclass to build its own view.
     */
    abstract protected val layout: Int?
    abstract protected fun loadView()
    abstract protected fun loadListeners()
    abstract protected fun localize()
    protected open fun preContentViewInit() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preContentViewInit()
        updateLocale()
        layout?.apply { setContentView(this) }
        RefApplication.getInstance().currentActivity = this
        this.loadListeners()
        this.loadView()
        if (startEnterAnim != null && startExitAnim != null) this.overridePendingTransition(startEnterAnim!!, startExitAnim!!)
    }

    override fun onResume() {
        super.onResume()
        updateLocale()
        RefApplication.getInstance().currentActivity = this
        RefApplication.getInstance().activityResumed()
        registerEvents()
        localize()
    }

    override fun onPause() {
        super.onPause()
        RefApplication.getInstance().activityPaused()
        unregisterEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only if it still points to this activity, since a newer activity may already
        // have made itself current.
        if (RefApplication.getInstance().currentActivity == this)
            RefApplication.getInstance().currentActivity = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (finishEnterAnim != null && finishExitAnim != null) this.overridePendingTransition(finishEnterAnim!!, finishExitAnim!!)
    }

    override fun finish() {
        super.finish()
        if (finishEnterAnim != null && finishExitAnim != null) this.overridePendingTransition(finishEnterAnim!!, finishExitAnim!!)
    }

    open fun registerEvents() {
        val subscription = Bus.listen(LanguageChangedEvent::class.java).subscribe{
            this.onLanguageChanged()
        }

        // Reuses this activity's existing CompositeDisposable when present; otherwise it creates
        // and stores one.
        Bus.disposables[this]?.add(subscription) ?: run {
            Bus.disposables[this] = CompositeDisposable().apply { add(subscription) }
        }
    }

    open fun unregisterEvents() {
        Bus.unsubscribe(this)
    }

    open fun onLanguageChanged() {
        updateLocale()
        // localize is posted to the UI thread because the subscription sets no scheduler for the
        // callback.
        runOnUiThread(Runnable {
            localize()
        })
    }

    private fun updateLocale() {
        val locale = Locale(LanguageUtility.language)
        val res = resources
        val conf = res.configuration
        conf.setSystemLocale(locale)
        res.updateConfiguration(conf, res.displayMetrics)
    }

    protected fun enableDebugConsole() {
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, debugFragment)
            .commit()
    }
}

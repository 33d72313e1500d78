/*
 * Base activity for the screens in this package. While it is in the foreground, it records itself
 * as the application's current activity, collects Adobe Mobile lifecycle data and tracks the
 * screen that the subclass declares. Each resume first checks the shared session for maintenance
 * messages, so the maintenance screen opens or closes as soon as any subcclass comes back to the
 * front. Subclasses provide the abstract screen, and a null screen turns tracking off.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.CallSuper
import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.utilities.CogoAnalytics
import com.adobe.mobile.Config
import com.dalreza.framework.controller.activity.BaseActivity
import com.dalreza.framework.currentActivity
import com.dalreza.framework.debugmodule.DebugFragment
import com.talvino.framework.busmodule.Bus
import com.talvino.maintenancemodule.AppMaintenance
import com.talvino.maintenancemodule.MaintenanceMessage

abstract class CogoActivity : BaseActivity() {

    /**
     * These are the extra key that carries the maintenance message keys and the request code used
     * when the maintenance screen is started for a result.
     */
    companion object {
        const val MAINTENACE_DATA_REQUEST_CODE = "maintenancePage"
        const val MAINTENACE_REQUEST_CODE = 1332
    }

    private var launched = false

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //sets the current activity
        CogoApplication.instance.currentCogoActivity = this
        // Every subclass is locked to portrait, whatever its manifest entry says.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        loadDebugConsole()
    }

    @CallSuper
    override fun onResume() {
        // This runs before super.onResume, so the maintenance screen is started before lifecycle
        // collection and screen tracking happen for this activity.
        checkMessages()
        super.onResume()
        Config.collectLifecycleData(this)
        trackActivity()
        //sets the current activity
        CogoApplication.instance.currentCogoActivity = this
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        // This pairs with collectLifecycleData in onResume. Clearing the current activity below
        // means that none is recorded between this pause and the next resume or create.
        Config.pauseCollectingLifecycleData()
        //sets the current activity
        CogoApplication.instance.currentCogoActivity = null
    }

    @CallSuper
    override fun onDestroy() {
        // The bus subscription is removed before the base teardown, so this activity gets no more
        // bus events once it is destroyed.
        Bus.unsubscribe(this)
        super.onDestroy()
    }

    // Sends the screen of this activity to analytics
    private fun trackActivity() {
        // When the screen is null, nothing is sent.
        screen?.let {
            CogoAnalytics.trackActivity(it, this)
        }
    }

    // Shows the maintenance screen when there are messages, closes it when there are none
    fun checkMessages() {
        // The launch condition needs three things: the session is not already showing messages, a
        // message map exists, and the front activity is not the maintenance screen itself, so it
        // is never stacked twice. Only the map's keys are passed on, and the Boolean values are
        // dropped.
        if (!session.showMessages && session.message != null && currentActivity() !is MaintenanceActivity) {
            val intent = Intent(this, MaintenanceActivity::class.java)
            session.message?.keys?.let {
                intent.putParcelableArrayListExtra(MAINTENACE_DATA_REQUEST_CODE, ArrayList(it))
            }
            startActivityForResult(intent, MAINTENACE_REQUEST_CODE)
        }
        // This runs independently of the launch check, but both cannot fire in one call, because
        // launching needs a non-null message and closing needs a null one.
        if (session.message == null && currentActivity() is MaintenanceActivity) {
            currentActivity()?.finish()
        }
    }

    fun loadDebugConsole() {
        if ("str" == "tst" && session.isDebugModOn) {
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, DebugFragment())
                    .commit()
        }
    }

    // Configure maintenance module
    private fun configureMaintenance() {
        AppMaintenance.init("be.garmevik.collectandgo", CogoApplication().supportedLanguages)
        AppMaintenance.enableVersionSpecific("8.0.3", 12214.toString())
        AppMaintenance.enableMaintenanceMessages(CogoApplication().firebaseFirestore, {
            val message = HashMap<MaintenanceMessage, Boolean>()
            it.forEach {
                message[it] = false
            }
            session.message = message
        })
    }

    /**
     * A null value skips analytics tracking in trackActivity.
     */
    abstract val screen: Screen?
}

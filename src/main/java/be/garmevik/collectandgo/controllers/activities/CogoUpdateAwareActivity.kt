package be.garmevik.collectandgo.controllers.activities

import android.app.AlertDialog
import com.talvino.upgrademodule.UpdateAware

/**
 * Class implementing the UpdateAware interface.
 */
abstract class CogoUpdateAwareActivity : CogoActivity(), UpdateAware {
    override var versionAlert: AlertDialog? = null

    // Check updates on resume
    override fun onResume() {
        // checkUpdate runs after the full resume chain, so the maintenance check and tracking
        // happen first.
        super.onResume()
        checkUpdate()
    }
}

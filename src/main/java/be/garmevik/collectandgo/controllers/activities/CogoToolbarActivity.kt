package be.garmevik.collectandgo.controllers.activities

import androidx.appcompat.widget.Toolbar
import be.garmevik.collectandgo.extensions.setup

/**
 * Toolbar-enabled activity
 *
 * This abstract class wraps the standard toolbar setup. When you add a toolbar to
 * the layout, make sure to override the [toolbar] property and fill in the toolbar
 * object.
 */
abstract class CogoToolbarActivity : CogoUpdateAwareActivity() {

    // Setup toolbar
    protected override fun loadView() {
        // An activity without a toolbar returns null, and the setup is skipped.
        toolbar?.let {
            it.setup(this)
        }
    }

    /**
     * Retrieve reference to the activity's toolbar component.
     */
    abstract val toolbar: Toolbar?
}

/*
 * Keeps session.isInForeground in step with pause and resume. On resume it also runs
 * clock.checkPortAort.
 */
package be.garmevik.collectandgo.utilities

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.session

/**
 * Follows the whole app going to the background and coming back (registered on the process
 * lifecycle), so the reservation alerts are only shown while the app is visible.
 */
class LifecycleListener : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onMoveToBackground() {
        session.isInForeground = false
    }

    /** Back in front: the reservation deadlines are checked again, so a missed alert shows now. */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeApp() {
        // The flag is set before the check, so anything the check reads from the session already
        // sees the app in front.
        session.isInForeground = true
        clock.checkPortAort()
    }
}

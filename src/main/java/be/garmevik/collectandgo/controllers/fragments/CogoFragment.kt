/*
 * Base fragment that ties each screen to analytics and handles one runtime permission request at a
 * time. On resume it starts lifecycle data collection and tracks the subclass's screen when that
 * is not null; on pause it stops collection. requestPermission stores a random request code,
 * rationale and callback, which onRequestPermissionsResult later matches. A second request made
 * before the first is answered replaces the first one's state.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.utilities.CogoAnalytics
import com.adobe.mobile.Config
import com.dalreza.framework.controller.fragment.BaseFragment
import io.reactivex.disposables.CompositeDisposable

abstract class CogoFragment: BaseFragment() {
    /**
     * Cleared in onDestroyView, which disposes its subscriptions but leaves it usable for the next
     * view.
     */
    val compositeDisposable = CompositeDisposable()

    override fun onResume() {
        super.onResume()
        Config.collectLifecycleData(requireActivity())
        trackActivity()
    }

    override fun onPause() {
        super.onPause()
        Config.pauseCollectingLifecycleData()
    }

    private fun trackActivity() {
        screen?.let { screen ->
            CogoAnalytics.trackActivity(screen, requireActivity())
        }
    }

    abstract val screen: Screen?

    private var mRequestCode: Int = -1
    private var mPermissionRationale: String = ""
    var mOnPermissionGranted: () -> Unit = {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == mRequestCode) {
            // Success needs exactly one result and a grant; an empty result array, as when the
            // request is interrupted, shows the rationale instead.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mOnPermissionGranted()
            } else {
                alertShow(
                    bodyMsg = mPermissionRationale,
                    isCancelable = true,
                    okClick = {}
                )
            }
        } else {
            // Results with any other code go to the superclass unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun requestPermission(permission: String, permissionRationale: String, onPermissionGranted: () -> Unit) {
        if (ContextCompat.checkSelfPermission(requireActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            // A new code from 1 to 9999 is drawn for each request that is not already granted.
            mRequestCode = (1..9999).random()
            mPermissionRationale = permissionRationale
            mOnPermissionGranted = onPermissionGranted

            // When the system asks for a rationale, it is shown first, and the request is only
            // made after OK.
            if (shouldShowRequestPermissionRationale(permission)) {
                alertShow(
                    bodyMsg = mPermissionRationale,
                    isCancelable = true,
                    okClick = { requestPermissions(arrayOf(permission), mRequestCode) },
                    hasCancelBtn = true,
                    cancelClick = {}
                )
            } else {
                requestPermissions(arrayOf(permission), mRequestCode)
            }
        } else {
            // An already granted permission runs the callback at once without storing any state.
            onPermissionGranted()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        compositeDisposable.clear()
    }
}

/*
 * Asks the HomeFragment for the camera permission with a rationale text, and adds a new
 * ScanFragment from the callback.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.Manifest

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.addItem

import com.dalreza.framework.extensions.getString

/**
 * ScanPermissionRunnable
 *
 * Asks for the camera permission and opens the scanner
 */
internal class ScanPermissionRunnable(private val fragment: HomeFragment) : Runnable {
    override fun run() {
        // The ScanFragment is added only from the callback given to requestPermission.
        fragment.requestPermission(
            Manifest.permission.CAMERA,
            getString(R.string.label_scan_permission_rationale)
        ) { fragment.addItem(ScanFragment()) }
    }
}

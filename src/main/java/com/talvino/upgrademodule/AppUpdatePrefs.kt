/*
 * Remembers skipped versions as boolean entries keyed by the version string in a private
 * preferences file; didSkipVersion is false for any version never passed to skipVersion.
 */
package com.talvino.upgrademodule

import android.content.Context
import android.content.SharedPreferences
import com.dalreza.framework.RefApplication

internal object AppUpdatePrefs {
    private val shared: SharedPreferences
        get() = RefApplication.instance.getSharedPreferences(
            "com.talvino.upgrademodule.prefs",
            Context.MODE_PRIVATE
        )

    /**
     * Save version to be skipped
     */
    fun skipVersion(version: String) = shared.edit().putBoolean(version, true).apply()

    /**
     * Should skib the version
     */
    fun didSkipVersion(version: String) = shared.getBoolean(version, false)
}

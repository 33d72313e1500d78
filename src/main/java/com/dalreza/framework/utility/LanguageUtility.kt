/*
 * Keeps the app language in shared preferences and applies it as the resource locale. initialize
 * must run before any other call, because it fills the lateinit preferences and supported list; it
 * then re-applies the saved or system language silently. setAppLanguage and toggleLanguage go
 * through setNewLanguage, which updates the configuration, saves the choice, then posts
 * LanguageChangedEvent and runs afterSetLanguage. Each display-mode toggle clears the other flag
 * and notifies listeners the same way without touching the locale.
 */
package com.dalreza.framework.utility

import android.content.SharedPreferences
import com.dalreza.framework.RefApplication
import com.dalreza.framework.extensions.getSystemLocale
import com.dalreza.framework.extensions.setSystemLocale
import com.dalreza.framework.logmodule.Log
import com.talvino.framework.busmodule.Bus
import java.util.Locale

object LanguageUtility {
    private const val CURRENT_LANGUAGE = "current_language"
    private lateinit var languagePreferences: SharedPreferences
    var afterSetLanguage: (() -> Unit)? = null

    var showKeys = false
    var showLoremIpsum = false

    private lateinit var supportedLanguages: List<String>

    @get:JvmName("language")
    val language: String get() = getLanguage()

    fun getLanguage(): String {
        // With no saved value this falls back to the device language, which may not be supported.
        return languagePreferences.getString(CURRENT_LANGUAGE, getSystemLanguage()) ?: getSystemLanguage()
    }

    fun setLanguage(language: String) {
        setAppLanguage(language)
    }

    fun getSystemLanguage(): String {
        val resources = RefApplication.instance.resources
        val config = resources.configuration
        return config.getSystemLocale().language
    }

    private fun setNewLanguage(language: String, shouldForce: Boolean) {
        // An unsupported request keeps the current language if it is supported, else takes the
        // first entry; an empty list makes first() throw.
        val languageToUse = if (!supportedLanguages.contains(language)) {
            if (supportedLanguages.contains(getLanguage()))
                getLanguage()
            else
                supportedLanguages.first()
        } else {
            language
        }

        val locale = Locale(languageToUse)
        val resources = RefApplication.instance.resources
        val config = resources.configuration

        // Set locale
        config.setSystemLocale(locale)

        // Update resources
        resources.updateConfiguration(config, resources.displayMetrics)

        // Update user's preference
        languagePreferences.edit().putString(CURRENT_LANGUAGE, languageToUse).apply()

        // Forced calls skip logging and notification, so startup does not post an event.
        if (!shouldForce) {
            Log.info("Language has been set. New language: $languageToUse.")
            didSetLanguage()
        }
    }

    fun initialize(languagePreferences: SharedPreferences, supportedLanguages: List<String>, afterSetLanguage: (() -> Unit)? = null) {
        this.languagePreferences = languagePreferences
        this.supportedLanguages = supportedLanguages
        this.afterSetLanguage = afterSetLanguage
        forceLanguage()
    }

    private fun didSetLanguage() {
        // Post event
        Bus.post(LanguageChangedEvent())
        afterSetLanguage?.invoke()
    }

    fun forceLanguage() {
        setNewLanguage(getLanguage(), true)
    }

    fun setAppLanguage(newLanguage: String) {
        // Choosing the current language returns early, so no event is posted.
        if (getLanguage() == newLanguage) return
        setNewLanguage(newLanguage, false)
    }

    fun toggleLanguage() {
        showLoremIpsum = false
        showKeys = false

        // Cycles through the list: with [en, fa] and fa current, index 1 is last and wraps to 0.
        // An unknown current language gives -1 and so 0.
        val index = supportedLanguages.indexOf(getLanguage()).let {
            if (it == (supportedLanguages.size - 1)) 0 else it + 1
        }

        setLanguage(supportedLanguages[index])
    }

    fun toggleKeys() {
        showKeys = !showKeys
        showLoremIpsum = false
        didSetLanguage()
    }

    fun toggleLoremIpsum() {
        showLoremIpsum = !showLoremIpsum
        showKeys = false
        didSetLanguage()
    }
}

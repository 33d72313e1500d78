// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served here): the
// values come from the in-app defaults, an XML resource of <entry><key/><value/></entry> read with
// the context given to FirebaseApp.initializeApp. There is no server template here, so a fetch
// brings nothing new and activate() reports that no fetched values were applied. The getters
// convert the string value as Remote Config does, falling back to the type's default.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val defaults = mutableMapOf<String, String>()
    var configSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parser = FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId)
        val read = mutableMapOf<String, String>()
        var key: String? = null
        var value: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when {
                parser.eventType == XmlPullParser.START_TAG && parser.name == "key" -> key = parser.nextText()
                parser.eventType == XmlPullParser.START_TAG && parser.name == "value" -> value = parser.nextText()
                parser.eventType == XmlPullParser.END_TAG && parser.name == "entry" -> {
                    if (key != null && value != null) read[key] = value
                    key = null
                    value = null
                }
            }
        }
        parser.close()
        synchronized(defaults) {
            defaults.clear()
            defaults.putAll(read)
        }
        return Tasks.forResult(null)
    }

    /** Sets these values over the defaults read so far, as strings (what a server template would give). */
    fun setDefaultsAsync(values: Map<String, Any>): Task<Void> {
        // Merges into the kept values, unlike Firebase, where this call replaces all defaults.
        synchronized(defaults) { values.forEach { (key, value) -> defaults[key] = value.toString() } }
        return Tasks.forResult(null)
    }

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void> = Tasks.forResult(null)

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    private fun value(key: String): String? = synchronized(defaults) { defaults[key] }

    fun getString(key: String): String = value(key) ?: ""

    fun getLong(key: String): Long = value(key)?.trim()?.toLongOrNull() ?: 0L

    fun getDouble(key: String): Double = value(key)?.trim()?.toDoubleOrNull() ?: 0.0

    fun getBoolean(key: String): Boolean = when (value(key)?.lowercase()) {
        "1", "true", "t", "yes", "y", "on" -> true
        else -> false
    }

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        /**
         * Works before FirebaseApp.initializeApp here; Firebase's getInstance throws until the
         * default app exists.
         */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    /**
     * Only the fetch interval is kept here; Firebase's settings also hold a fetch timeout, 60
     * seconds by default.
     */
    class Builder {
        private var minimumFetchInterval = 12 * 60 * 60L

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder {
            require(seconds >= 0) { "Minimum interval between fetches has to be a non-negative number. $seconds is an invalid argument" }
            minimumFetchInterval = seconds
            return this
        }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchInterval)
    }
}

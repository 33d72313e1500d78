package com.dalreza.framework.extensions

import android.content.res.Configuration
import android.os.Build
import java.util.Locale

/**
 * Get system locale: [android.content.res.Configuration.getLocales] (Api 24+) or [android.content.res.Configuration.locale].
 *
 * @receiver [android.content.res.Configuration]
 * @return [java.util.Locale]
 */
fun Configuration.getSystemLocale(): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Takes only the highest-priority locale from the list.
            locales.get(0)
        } else {
            // Below API 24 only the single deprecated locale field exists.
            @Suppress("DEPRECATION")
            locale
        }

/**
 * Set system locale: [android.content.res.Configuration.setLocale] (Api 24+)
 * or [android.content.res.Configuration.locale].
 *
 * @receiver [android.content.res.Configuration]
 * @param newLocale [java.util.Locale] to update
 */
fun Configuration.setSystemLocale(newLocale: Locale) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // setLocale replaces the whole locale list with this single locale.
        setLocale(newLocale)
    } else {
        @Suppress("DEPRECATION")
        locale = newLocale
    }
}

package be.garmevik.collectandgo.extensions

import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.utility.LanguageUtility

val FR = "fr"
val NL = "nl"
fun LanguageUtility.currentLanguageName(): String
{
    // Only "nl" and "fr" are handled; any other language throws.
    return when (language) {
        NL -> R.string.language_dutch.getString()
        FR -> R.string.language_french.getString()
        else -> throw IllegalStateException("Current language is not French or Dutch")
    }
}

/** Hour suffix in time ranges: "h" in French, "u" in Dutch (e.g. 10u - 12u). */
val hourForLanguage: String
    get() = if (LanguageUtility.language == FR) "h" else "u"

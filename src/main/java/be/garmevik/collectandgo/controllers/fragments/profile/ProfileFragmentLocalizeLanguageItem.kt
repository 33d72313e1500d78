/*
 * Fills a list item builder for the language row: a localized title, the name of the current
 * language as side info, and a click action that opens the language selection screen.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem
import be.garmevik.collectandgo.extensions.currentLanguageName

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.utility.LanguageUtility

/**
 * Builds the language entry of the profile list, showing the current language.
 */
internal class ProfileFragmentLocalizeLanguageItem (private val fragment: ProfileFragment): (ListItem.Builder) -> Unit {
    override operator fun invoke(builder: ListItem.Builder) {
                    builder.title = R.string.label_profile_language.getString()
                    // The language name is read once, when the row is built, and stored in the
                    // builder.
                    builder.info = LanguageUtility.currentLanguageName()
                    builder.onClicked(ProfileFragmentLocalizeLanguageClick(fragment))
    }
}

/*
 * Builds the profile row with a fixed, non-localized "Clear Cache" title whose click clears the
 * cache.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem

internal object ProfileClearCacheItemLambda : (ListItem.Builder) -> Unit {
    override fun invoke(builder: ListItem.Builder) {
        builder.apply {
            title = "Clear Cache"
            // A new click handler is created each time this builder runs.
            onClicked(ProfileClearCacheClickLambda())
        }
    }
}

/*
 * Holds the six string resource IDs the update dialog uses, collected through Builder so
 * enableAppUpdate can take a configuration block.
 */
package com.talvino.upgrademodule

import androidx.annotation.StringRes

class AppUpdateResources(
    @StringRes val appName: Int,
    @StringRes val title: Int,
    @StringRes val message: Int,
    @StringRes val skip: Int,
    @StringRes val cancel: Int,
    @StringRes val accept: Int
) {
    class Builder {
        /**
         * All fields start null so build can tell which ones the block left unset.
         */
        var accept: Int? = null

        var appName: Int? = null

        var cancel: Int? = null

        var message: Int? = null

        var skip: Int? = null

        var title: Int? = null

        /**
         * Each unset field throws IllegalArgumentException naming it; message is checked first,
         * then the rest in constructor argument order, so only the first missing one is reported.
         */
        fun build(): AppUpdateResources {
            val message = this.message
                ?: throw IllegalArgumentException("message string resource is required for AppUpdate")
            return AppUpdateResources(
                appName
                    ?: throw IllegalArgumentException("appName string resource is required for AppUpdate"),
                title
                    ?: throw IllegalArgumentException("title string resource is required for AppUpdate"),
                message,
                skip
                    ?: throw IllegalArgumentException("skip string resource is required for AppUpdate"),
                cancel
                    ?: throw IllegalArgumentException("cancel string resource is required for AppUpdate"),
                accept
                    ?: throw IllegalArgumentException("accept string resource is required for AppUpdate")
            )
        }
    }
}

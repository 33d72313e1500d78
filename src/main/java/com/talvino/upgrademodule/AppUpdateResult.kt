/*
 * Four singleton update outcomes, each tagged with a string; withVersion stores the version on the
 * singleton itself and returns it.
 */
package com.talvino.upgrademodule

sealed class AppUpdateResult(val result: String) {
    var version: String? = null

    fun withVersion(version: String): AppUpdateResult {
        this.version = version
        return this
    }

    object NO_UPDATE : AppUpdateResult("no_update")
    object PATCH_UPDATE : AppUpdateResult("patch")
    object MINOR_UPDATE : AppUpdateResult("minor")
    object MAJOR_UPDATE : AppUpdateResult("major")
}

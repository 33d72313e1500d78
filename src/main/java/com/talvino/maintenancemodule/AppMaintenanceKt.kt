/*
 * Version helpers for AppMaintenance: one splits a version string into parts, and the other tests
 * one part against "*", ">=N" or an exact value.
 */
@file:JvmName("AppMaintenanceKt")

package com.talvino.maintenancemodule

internal fun String.getSplitVersion(): List<String> {
    // Spaces are dropped and empty pieces are filtered out, so " 2.3.1 (45)" also gives [2, 3, 1,
    // 45].
    return replace(" ", "")
        .split(".", "(", ")")
        .filter {
            it.isNotEmpty()
        }
}

internal fun String.versionPartIsAllowed(allowedVersionPart: String): Boolean {
    return when {
        allowedVersionPart == "*" -> true
        // ">=5" passes when this part is 5 or more; a non-numeric part on either side fails.
        allowedVersionPart.contains(">=") -> {
            val allowedPartNumber = allowedVersionPart.removePrefix(">=").toIntOrNull()
            val currentVersion = toIntOrNull()
            currentVersion != null && allowedPartNumber != null && currentVersion >= allowedPartNumber
        }
        else -> this == allowedVersionPart
    }
}

/*
 * Splits version strings into parts and matches each part against a wildcard, a numeric minimum or
 * exact text.
 */
package com.talvino.upgrademodule.extensions

/**
 * "1.2 (34)" becomes ["1", "2", "34"].
 */
val String.splitVersion: List<String>
    get() = replace(" ", "")
            .split(".", "(", ")").filter { it.isNotEmpty() }

fun String.versionPartIsAllowed(allowedVersionPart: String): Boolean {
    return when {
        allowedVersionPart == "*" -> true
        allowedVersionPart.contains(">=") -> this.toInt() >= allowedVersionPart.removePrefix(">=").toInt()
        else -> this == allowedVersionPart
    }
}

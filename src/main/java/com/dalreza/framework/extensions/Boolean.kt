package com.dalreza.framework.extensions

/**
 * Returns false for null.
 */
val Boolean?.safe: Boolean
    get() = this ?: false

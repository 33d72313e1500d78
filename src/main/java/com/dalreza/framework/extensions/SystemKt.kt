package com.dalreza.framework.extensions

// Current time in seconds since the epoch
val currentTimeEpoch: Long
    get() = System.currentTimeMillis() / 1000L

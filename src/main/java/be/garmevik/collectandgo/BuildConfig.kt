/*
 * Compile-time constants for this release build of the str flavour, which Environment reads to
 * choose flavour-dependent settings.
 */
package be.garmevik.collectandgo

/**
 * Build constants of the app. Flavours: `str` (store) and `tst` (test).
 */
object BuildConfig {
    const val DEBUG = false
    const val APPLICATION_ID = "be.garmevik.collectandgo"
    const val BUILD_TYPE = "release"
    const val FLAVOR = "str"
    const val VERSION_CODE = 12214
    const val VERSION_NAME = "8.0.3"
}

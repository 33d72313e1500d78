/*
 * Declares the fixed set of four environment values the app distinguishes.
 */
package be.garmevik.collectandgo.model.enums

enum class AppEnvironment { TEST, SYST, PROD, STORE }

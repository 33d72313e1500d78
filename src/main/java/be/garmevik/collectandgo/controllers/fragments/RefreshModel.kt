/*
 * Carries one cart refresh flag, which is true unless set otherwise.
 */
package be.garmevik.collectandgo.controllers.fragments

data class RefreshModel(val cart: Boolean = true)

package be.garmevik.collectandgo.controllers.fragments

import kotlinx.coroutines.delay

/**
 * Waits one second while loading the view.
 */
internal suspend fun SearchFragment.loadViewDelay() = delay(1000)

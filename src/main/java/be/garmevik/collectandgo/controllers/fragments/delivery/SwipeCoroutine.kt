/*
 * Wraps the swipe callback as a suspend block on a CoroutineScope, so it can be passed straight to
 * a coroutine builder, which then shows the remove-address dialog for that callback.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import kotlinx.coroutines.CoroutineScope

/**
 * The work of a swiped address row: asks whether the address is to be removed.
 */
internal class SwipeCoroutine(private val callback: SwipeCallback) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ShowRemoveAddressDialog(callback).show()
}

/*
 * Adapts an OkHttp client's dispatcher to Espresso's IdlingResource. The resource counts as idle
 * when no calls are running, and the dispatcher's idle callback forwards to the callback Espresso
 * registered. Instances come only from create.
 */
package com.dalreza.framework.utility.test

import androidx.test.espresso.IdlingResource

import okhttp3.Dispatcher
import okhttp3.OkHttpClient

class OkHttp3IdlingResource private constructor(
        private val name: String,
        private val dispatcher: Dispatcher
) : IdlingResource {

    @Volatile
    internal var callback: IdlingResource.ResourceCallback? = null

    override fun getName(): String {
        return name
    }

    /**
     * Replaces any idle callback already set on this dispatcher.
     */
    init {
        dispatcher.idleCallback = Runnable {
            callback?.onTransitionToIdle()
        }
    }

    override fun isIdleNow(): Boolean {
        return dispatcher.runningCallsCount() == 0
    }

    override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback) {
        this.callback = callback
    }

    companion object {
        fun create(name: String, client: OkHttpClient): OkHttp3IdlingResource {
            val dispatcher = client.dispatcher
            return OkHttp3IdlingResource(name, dispatcher)
        }
    }
}

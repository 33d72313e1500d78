/*
 * Registers Espresso idling resources only when the Espresso class can be loaded, so outside tests
 * every method returns at once. registerOkHttp wraps a client's dispatcher, registers it under a
 * random UUID name and returns that name; unregisterOkHttp needs the same name to find and remove
 * the resource. The counting resource is the single shared instance from
 * RefCountingIdlingResource, kept here between the register and unregister calls.
 */
package com.dalreza.framework.utility.test

import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.idling.CountingIdlingResource

import java.util.ArrayList
import java.util.UUID

import okhttp3.OkHttpClient

object IdlingResources {

    // Espresso is only on the classpath when running tests; checked once
    private val isRunningTest by lazy {
        try {
            Class.forName("androidx.test.espresso.Espresso")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /*
    OkHTTP callbacks
     */

    private var okHttp3IdlingResources = ArrayList<OkHttp3IdlingResource>()

    fun registerOkHttp(client: OkHttpClient): String {
        // Outside tests this marker is returned and unregisterOkHttp also returns early, so
        // callers can pass it back unchanged.
        if (!isRunningTest) return "NOT_TESTING"

        val name = UUID.randomUUID().toString()

        OkHttp3IdlingResource.create(name, client).apply {
            if (!IdlingRegistry.getInstance().register(this)) {
                throw Exception("Cannot register OkHttp3 idling resource")
            }
            okHttp3IdlingResources.add(this)
        }
        return name
    }

    fun unregisterOkHttp(uuid: String) {
        if (!isRunningTest) return

        // Names are compared ignoring case. If no name matches, resource is null here.
        okHttp3IdlingResources.firstOrNull { it.name.equals(uuid, ignoreCase = true) }.let { resource ->
            if (!IdlingRegistry.getInstance().unregister(resource)) {
                throw Exception("Cannot unregister OkHttp3 idling resource")
            }
            okHttp3IdlingResources.remove(resource)
        }
    }


    /*
   CountingIdlingResource
    */

    private var countingIdlingResource: CountingIdlingResource? = null

    fun registerCountingIdlingResource() {
        if (!isRunningTest) return
        val idlingResource = RefCountingIdlingResource.getIdlingResource()
        if (!IdlingRegistry.getInstance().register(idlingResource)) {
            throw Exception("Cannot register counting idling resource")
        }
        countingIdlingResource = idlingResource
    }

    fun unregisterCountingIdlingResource() {
        if (!isRunningTest) return
        // Must follow registerCountingIdlingResource; otherwise the stored field is still null
        // when it is passed here.
        if (!IdlingRegistry.getInstance().unregister(countingIdlingResource)) {
            throw Exception("Cannot unregister counting idling resource")
        }
        countingIdlingResource = null
    }
}

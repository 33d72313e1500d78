/*
 * Holds one process-wide CountingIdlingResource, so increments and decrements made from anywhere
 * change the same instance that IdlingResources registers with Espresso.
 */
package com.dalreza.framework.utility.test

import androidx.test.espresso.idling.CountingIdlingResource

class RefCountingIdlingResource {

    companion object {
        private val countingIdlingResource = CountingIdlingResource("IDLING_RESOURCE")

        fun increment() {
            countingIdlingResource.increment()
        }

        fun decrement() {
            countingIdlingResource.decrement()
        }

        fun getIdlingResource(): CountingIdlingResource {
            return countingIdlingResource
        }
    }
}

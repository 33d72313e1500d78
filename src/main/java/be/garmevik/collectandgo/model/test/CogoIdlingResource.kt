/*
 * Shares one Espresso counting idling resource, active only while Environment.isRunningTest is
 * true. Outside tests getIdlingResource returns null and increment and decrement do nothing. Each
 * increment needs a matching decrement so the count returns to zero and Espresso sees the app as
 * idle.
 */
package be.garmevik.collectandgo.model.test

import androidx.test.espresso.idling.CountingIdlingResource
import be.garmevik.collectandgo.Environment

class CogoIdlingResource {

  companion object {

    private const val RESOURCE = "LOGIN"

    private val countingIdlingResource = CountingIdlingResource(RESOURCE)

    fun getIdlingResource(): CountingIdlingResource? {
      return if (Environment.isRunningTest) {
        countingIdlingResource
      } else {
        null
      }
    }

    fun increment() {
      if (Environment.isRunningTest) {
        countingIdlingResource.increment()
      }
    }

    fun decrement() {
      if (Environment.isRunningTest) {
        countingIdlingResource.decrement()
      }
    }

  }

}

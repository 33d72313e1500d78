/*
 * Triggers clock.checkPortAort only while session.homeActivityAvailable is true.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.session

fun checkHomePort() {
    if (session.homeActivityAvailable) clock.checkPortAort()
}

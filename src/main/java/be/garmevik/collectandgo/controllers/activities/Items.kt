/*
 * Holds a process-wide, mutable list of id strings inside a singleton object.
 */
package be.garmevik.collectandgo.controllers.activities

object Items {
    var idList: MutableList<String> = ArrayList()
}

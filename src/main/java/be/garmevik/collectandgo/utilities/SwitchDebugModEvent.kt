/*
 * Wraps a single read-only Boolean, isOn, in an event object.
 */
package be.garmevik.collectandgo.utilities

class SwitchDebugModEvent(val isOn:Boolean)

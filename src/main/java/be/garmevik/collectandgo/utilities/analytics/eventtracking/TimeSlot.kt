/*
 * Builds the fixed context data for the analytics event sent when an order pickup time is
 * selected.
 */
package be.garmevik.collectandgo.utilities.analytics.eventtracking

internal fun selectionTimeSlot(): HashMap<String, String>{
    val contextData = HashMap<String, String>()
    contextData["cogo.event_name"] = "order pickup time selected"
    contextData["a.action"] = "order pickup time selected"
    return contextData
}

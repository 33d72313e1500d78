/*
 * Builds the context data for a pickup point selection, reading SessionAnalytics.pickupPointName
 * and using an empty string when it is null.
 */
package be.garmevik.collectandgo.utilities.analytics.eventtracking

import be.garmevik.collectandgo.utilities.SessionAnalytics

/**
 *　オーダー
 */
fun selectionPickupPoint(): HashMap<String, String> {
  val data = hashMapOf<String, String>()
  data["cogo.event_name"] = "order pickup point selected"
  data["a.action"] = "order pickup point selected"
  data["cogo.order_pickup_point_name"] = SessionAnalytics.pickupPointName ?: ""
  data["cogo.order_pickup_point_id"] = SessionAnalytics.pickupPointName ?: ""
  return data
}

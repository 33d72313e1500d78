/*
 * Builds context data for outbound link clicks and generic interactions. All values are read from
 * SessionAnalytics at call time, so they reflect whatever was stored there last.
 */
package be.garmevik.collectandgo.utilities.analytics.eventtracking

import be.garmevik.collectandgo.utilities.SessionAnalytics

/**
 * 　インタラクション
 */
fun outboundVariables(): HashMap<String, String> {
  val data = hashMapOf<String, String>()
  data["cogo.event_name"] = "outbound link click"
  data["a.action"] = "outbound link click"
  // A null outboundLink, url or domain gives empty strings rather than leaving the keys out.
  data["cogo.event_details_1"] = SessionAnalytics.outboundLink?.url.orEmpty()
  data["cogo.event_details_2"] = SessionAnalytics.outboundLink?.domain.orEmpty()
  return data
}

fun setInteraction(detail: Boolean = false): HashMap<String, String> {
  val data = hashMapOf<String, String>()
  data["cogo.event_name"] = "interaction"
  data["a.action"] = "interaction"
  data["cogo.interaction_name"] = SessionAnalytics.analyticsInterActionName
  // The detail key is added only when detail is true; with the default it is absent.
  if (detail) data["cogo.interaction_details1"] =
    SessionAnalytics.analyticsInterActionDetail1

  return data
}

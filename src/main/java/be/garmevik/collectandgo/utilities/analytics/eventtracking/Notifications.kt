/*
 * Builds context data for notification events of a given NotificationType. Info and error
 * notifications share the same event and action names, and both take the name from
 * SessionAnalytics.analyticsNotificationDescription. They differ only in notification_type, which
 * is "notification" for info and "error" for errors.
 */
package be.garmevik.collectandgo.utilities.analytics.eventtracking

import be.garmevik.collectandgo.utilities.SessionAnalytics
import java.util.Locale

fun setInfoNotification(type: NotificationType): HashMap<String, String> {
  // Create the data HashMap
  val data = hashMapOf<String, String>()
    //Add the eventname
  data["cogo.event_name"] = "notification ${type.name.lowercase(Locale.getDefault())}"
  // For example, NotificationType.Impression gives "notification impression" for both keys.
  data["a.action"] = "notification ${type.name.lowercase(Locale.getDefault())}"
  data["cogo.notification_type"] = "notification"
  data["cogo.notification_name"] =
    SessionAnalytics.analyticsNotificationDescription

  return data
}

fun setErrorNotification(type: NotificationType): HashMap<String, String> {
  // Create the data HashMap
  val data = hashMapOf<String, String>()
    //Add the eventname
  data["cogo.event_name"] = "notification ${type.name.lowercase(Locale.getDefault())}"
  data["a.action"] = "notification ${type.name.lowercase(Locale.getDefault())}"
  // This value is the only difference from setInfoNotification.
  data["cogo.notification_type"] = "error"
  data["cogo.notification_name"] =
    SessionAnalytics.analyticsNotificationDescription
  return data
}

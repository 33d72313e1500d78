/*
 * Lists the kinds of notification event; each name, lowercased, becomes the suffix of the event
 * name, so Close gives "notification close".
 */
package be.garmevik.collectandgo.utilities.analytics.eventtracking

enum class NotificationType {
  Impression,
  Click,
  Close
}

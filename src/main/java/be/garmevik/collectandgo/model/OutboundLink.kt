/*
 * Mutable pair of a URL and its domain, compared by both fields.
 */
package be.garmevik.collectandgo.model

data class OutboundLink(var url: String, var domain: String)

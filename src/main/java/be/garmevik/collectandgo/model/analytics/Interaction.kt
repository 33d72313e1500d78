/*
 * Defines a fixed set of named analytics interactions as singleton objects, each carrying the
 * label string used as its interaction name.
 */
package be.garmevik.collectandgo.model.analytics

/**
 * Open so the nested singletons can subclass it, each fixing its own interactionName at
 * construction.
 */
open class Interaction(val interactionName: String) {
    object SEND_TO_AGENDA : Interaction("click: send order pickup to my agenda")
    object ACCEPT_GENERAL_CONDITION : Interaction("click: accept general conditions")
    object SELECT_OTHER_RESERVATIONS : Interaction("click: select other reservation")
    object CANCEL_RESERVATION : Interaction("click: cancel reservation intention")
    object AMEND_RESERVATION : Interaction("click: amend reservation intention")
    object DEEPLINK : Interaction("click: deeplink from mobile site")
    object RECIPE_CATEGORY : Interaction("click: recipe category navigation")
    object INGREDIENT_NAME : Interaction("click: ingredient name")
    object RECIPE_CHANGE : Interaction("click: change recipe quantity")
    object RECIPE_USER_FLOW : Interaction("user flow: ingredient")
    object RATE_THIS_APP : Interaction("click: rate this app")
    /**
     * The only label here with an impression prefix rather than a click or user flow one.
     */
    object COOKIE_CONSENT : Interaction("impression: cookie consent banner")
}

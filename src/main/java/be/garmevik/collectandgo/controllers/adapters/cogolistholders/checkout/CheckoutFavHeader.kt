/*
 * Empty marker type; checkoutFavHeader adds an instance to the adapter list.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout

class CheckoutFavHeader

/*
 * Lists the states an add-to-basket animation can take.
 */
package be.garmevik.collectandgo.model.enums

enum class AddToBasketAnimation { START, SUCCESS, FAILURE, NONE, REMOVED }

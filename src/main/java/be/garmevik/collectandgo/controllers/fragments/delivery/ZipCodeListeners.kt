package be.garmevik.collectandgo.controllers.fragments.delivery

/**
 * Context of the address form's listeners; they reach the form's fragment through it.
 */
class ZipCodeListeners(val fragment: AddZipCodeFragment)

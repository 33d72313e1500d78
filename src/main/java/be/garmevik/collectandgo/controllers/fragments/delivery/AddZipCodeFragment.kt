package be.garmevik.collectandgo.controllers.fragments.delivery

const val Selected = "Selected"

const val Floor = "Floor"

const val IsXtra = "isExtra"

/**
 * Argument keys shared by the delivery fragments.
 */
const val CustomerAddress = "customerAddress"

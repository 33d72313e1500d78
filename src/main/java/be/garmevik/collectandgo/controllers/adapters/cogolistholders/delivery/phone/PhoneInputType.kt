/*
 * Lists three phone input modes; InputPhone.Builder defaults to EDIT_NUMBER.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.phone

enum class PhoneInputType {
    FULL_NUMBER_CIRCLE,
    EDIT_NUMBER_CIRCLE,
    EDIT_NUMBER
}

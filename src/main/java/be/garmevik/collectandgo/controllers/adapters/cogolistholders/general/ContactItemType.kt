/*
 * Lists the contact channels; the value picks a row's icon and arrow.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

enum class ContactItemType {
    Chat,
    Phone,
    Mail,
    Twitter,
    Facebook
}

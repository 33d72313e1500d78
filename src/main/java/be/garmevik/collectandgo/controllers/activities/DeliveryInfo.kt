package be.garmevik.collectandgo.controllers.activities

/**
 * Class used to store info about the delivery information.
 */
object DeliveryInfo {
    /** The comment added by the customer. */
    var comment: String? = null

    /** The phone number of the customer. */
    var phone: String? = null

    /** The country code of the customer. */
    var countryCode : String? = null

    /** Removes the information of this class. */
    fun clear() {
        comment = null
        phone = null
        countryCode = null

    }
}

/*
 * Carries the four texts of a reservation confirmation row, collected through a mutable Builder in
 * a DSL block.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout

data class ReservationConfirmationHolder(
    val title: String,
    val reservationNumber: String,
    val message: String,
    val email: String
) {
    class Builder {
        var title: String? = null
        var reservationNumber: String? = null
        var message: String? = null
        var email: String? = null

        fun build(): ReservationConfirmationHolder {
            // Every field is required: the first null one, checked in title, reservationNumber,
            // message, email order, throws IllegalArgumentException, while empty strings pass.
            return ReservationConfirmationHolder(
                title = title ?: throw IllegalArgumentException("title cannot be null"),
                reservationNumber = reservationNumber ?: throw IllegalArgumentException("reservationNumber cannot be null"),
                message = message ?: throw IllegalArgumentException("message cannot be null"),
                email = email ?: throw IllegalArgumentException("email cannot be null")
            )
        }
    }
}

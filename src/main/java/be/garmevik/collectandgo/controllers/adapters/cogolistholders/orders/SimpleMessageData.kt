/*
 * Data for a plain message row, whose Builder requires a message and defaults whiteBackground to
 * false.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders

class SimpleMessageData(
    val message: CharSequence,
    val whiteBackground: Boolean
) {
    class Builder {
        var message: CharSequence? = null
        var whiteBackground: Boolean = false

        fun build(): SimpleMessageData {
            // The message is required
            val listMssLocal = message ?: throw IllegalArgumentException("Header must have stringRes")

            return SimpleMessageData(listMssLocal, whiteBackground)
        }
    }
}

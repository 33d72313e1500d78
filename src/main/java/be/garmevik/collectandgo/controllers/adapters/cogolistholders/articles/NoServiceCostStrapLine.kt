/*
 * Immutable data for a free-service-cost strap-line row, plus a mutable builder where percentage
 * defaults to 0 and displayFrame to false.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

data class NoServiceCostStrapLine(
    val message: String,
    val percentage: Float,
    val info: String? = null,
    val displayFrame : Boolean,
) {
    class Builder {
        var message: String? = null
        var percentage: Float = 0f
        var info: String? = null
        var displayFrame = false
        fun build(): NoServiceCostStrapLine {
            // Throws IllegalArgumentException naming the builder class when message was never set.
            val message = requireNotNull(this.message) { "${this::class.java.simpleName} expects a String" }
            return NoServiceCostStrapLine(message, percentage, info, displayFrame)
        }
    }
}

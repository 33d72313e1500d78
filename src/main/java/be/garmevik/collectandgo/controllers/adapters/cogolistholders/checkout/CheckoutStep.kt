/*
 * Immutable data for one checkout step row: a name, its number, and whether it is completed or
 * active.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout

data class CheckoutStep(
    val name: String,
    val step: Int,
    val isCompleted: Boolean,
    val isActive: Boolean
) {
    /**
     * Mutable defaults (empty name, step 0, both flags false) that the checkoutStep DSL block
     * overwrites before build.
     */
    class Builder {
        var name: String = ""
        var step: Int = 0
        var isCompleted: Boolean = false
        var isActive: Boolean = false

        fun build() = CheckoutStep(
            name = name,
            step = step,
            isCompleted = isCompleted,
            isActive = isActive
        )
    }
}

/*
 * Carries the height of an empty spacer row; the builder defaults it to 20 and does no checks.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

data class SpaceItem(val height: Int) {
    class Builder {
        var height: Int = 20;

        fun build(): SpaceItem {
            return SpaceItem (
                height
            )
        }
    }
}

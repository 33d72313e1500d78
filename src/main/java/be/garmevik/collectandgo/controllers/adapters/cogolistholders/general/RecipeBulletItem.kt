/*
 * Holds one recipe ingredient line. Its Builder throws IllegalArgumentException at build when no
 * ingredient was set.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

data class RecipeBulletItem(val ingredient: String) {
    class Builder() {
        var ingredient: String? = null

        fun build() = RecipeBulletItem(
            ingredient
                ?: throw java.lang.IllegalArgumentException("RecipeBulletItem must have ingredient")
        )
    }
}

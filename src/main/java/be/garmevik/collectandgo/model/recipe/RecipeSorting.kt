/*
 * Gives each of the three sort constants a fixed integer value, 1, 2 and 3.
 */
package be.garmevik.collectandgo.model.recipe

enum class RecipeSorting {
    V {
        override val value: Int = 1
    },
    M {
        override val value: Int = 2
    },
    D {
        override val value: Int = 3
    };

    abstract val value: Int
}

/*
 * Defines ten plain deep-link type constants with no fields or behaviour.
 */
package be.garmevik.collectandgo.utilities

enum class TypeDeepLink {
    Detail,
    Search,
    RecipeDetail,
    Promotion,
    ReservationDetail,
    RecipeList,
    Scan,
    Favorite,
    Cart,
    NothingFound
}

/*
 * Category attribute flags; CategoryAttributesArticle matches their names inside article attribute
 * strings.
 */
package be.garmevik.collectandgo.model.assortment

enum class CategoryAttribute {
    IsNotShownOnApp,
    IsItemNotOnFavourites,
    Antiboost,
    IsNewBadge,
    IsGlutenFree,
    IsLactoseFree;
}

/*
 * Enumerates list contexts, each with a fixed label string in addListName. Labels do not always
 * match the constant names: Products carries relatedProducts and Favorites carries product
 * favourites.
 */
package be.garmevik.collectandgo.utilities

enum class CurrentList(val addListName: String) {
    Assortiment("assortment overview"),
    Search("search results"),
    Products("relatedProducts"),
    MostBoughtProduct("most bought products"),
    RecipeIngredient("recipe ingredients"),
    RecipeIngredientBasic("recipe ingredients (basics)"),
    List("user defined list"),
    Favorites("product favourites"),
    AllMyLists("all my lists"),
    PromotionOverview("promotion overview page"),
    PromotionMultiProductDetail("promotion multi product details"),
    FreeProduct("promotion free product"),
    FreeService("promotion free service"),
    Barcode("barcode"),
    Basket("basket"),
    RecentlyBoughtProducts("recently bought products"),
    Merchanise("merchanise products"),
    ForgottenProducts("forgotten products")
}

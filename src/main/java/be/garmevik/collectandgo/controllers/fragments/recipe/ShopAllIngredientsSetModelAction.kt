/*
 * Fills a list adapter with the recipe's proposed products, then lists the ingredients that have
 * none. Each shoppable ingredient gets a label and a swipeable pager of its orderable products.
 * The article chosen for each ingredient is kept in fragment.addList under that ingredient's
 * index. It is set first while building, then replaced when the user changes a quantity or pages
 * to another product, and every change calls fragment.updateShopButton. Session analytics fields
 * are filled in before each tracked event so that the event reads the right product.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.RecipeItemsAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.bulletIngredient
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.text
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.simpleMessageHolder
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.recipePager
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed
import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.recipe.IngredientItem
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import com.dalreza.framework.extensions.getString

internal class ShopAllIngredientsSetModelAction(
    private val fragment: ShopAllIngredientsFragment,
    private val listShoppableProducts: List<IngredientItem>,
    private val listOtherProducts: List<IngredientItem>,
) : (CogoListAdapter) -> Unit {

    // Builds the proposed products with their pagers, followed by the missing ingredients.
    override fun invoke(model: CogoListAdapter) {
        model.header {
            title = getString(R.string.label_shop_recipe_proposed_products)
        }

        if (listShoppableProducts.isNotEmpty()) {
            listShoppableProducts.forEachIndexed { index, ingredientItem ->
                var adapter = RecipeItemsAdapter(
                    onUpdateClicked = { article: OrderableArticle, index: Int, quantityIncrease: Boolean ->
                        val orderableArticle = fragment.addList[index]
                        if (orderableArticle != null) {
                            // Only acts when an article is already stored for this index. Here
                            // index is the lambda's own parameter, which shadows the loop index.
                            SessionAnalytics.analyticsCurrentProduct = orderableArticle
                            // quantityIncrease picks the event: false tracks a decrease, true an
                            // increase.
                            if (!quantityIncrease) {
                                CogoAnalytics.trackEvent(Event.INTERACTION_RECIPE_PRODUCT_DECREASE)
                            } else {
                                CogoAnalytics.trackEvent(Event.INTERACTION_RECIPE_PRODUCT_INCREASE)
                            }
                            // The old article is tracked as the current product first, and only
                            // then replaced by the updated one.
                            fragment.addList[index] = article
                            fragment.updateShopButton()
                        }
                    },
                    index = index)


                // The first orderable product becomes the proposed one for this ingredient.
                var isFirst = true
                // Products that are not Orderable are dropped. If none are orderable, nothing is
                // stored for this index here.
                adapter.orderableArticles = ingredientItem.validProducts.mapNotNull {
                    ((it.ordereableOrUnavailable as? CatalogArticleSealed.Orderable)
                        ?: return@mapNotNull null)
                        .apply {
                            if (isFirst) {
                                // A product that already has a quantity starts out marked for the
                                // cart, for example 2F gives true and 0F gives false.
                                addToCart = currentQuantity != 0F
                                fragment.addList[index] = this
                                isFirst = false
                            }
                        }
                }

                model.text {
                    info = ingredientItem.ingredient
                }

                model.recipePager {
                    this.adapter = adapter

                    indexOfPager = index

                    // Each page change fires two events in a row. Product labels use the form "id:
                    // lowercase name", for example "12: tomato".
                    onChange { position, article ->
                        val newProduct = "${article.analyticsIdProduct}: ${article.name.toLowerCase()}"
                        // If nothing is stored yet for this position, the replaced product keeps
                        // whatever value it held before.
                        fragment.addList[position]?.let {
                            SessionAnalytics.analyticsReplacedProduct =
                                "${it.analyticsIdProduct}: ${it.name.toLowerCase()}"
                        }
                        SessionAnalytics.analyticsNewProduct = newProduct
                        SessionAnalytics.analyticsCurrentProduct = article
                        // The previous ingredient's basic flag is saved before it is overwritten
                        // for this ingredient further down.
                        SessionAnalytics.analyticsOldIngredientIsBasic =
                            SessionAnalytics.analyticsCurrentIngredientIsBasic
                        CogoAnalytics.trackEvent(Event.RECIPE_REPLACE_NEW_PRODUCT_EVENT)
                        SessionAnalytics.analyticsReplacedProduct = newProduct
                        SessionAnalytics.analyticsCurrentProduct =
                            fragment.addList[position]
                        SessionAnalytics.analyticsCurrentIngredientIsBasic =
                            ingredientItem.isBaseIngredient
                        CogoAnalytics.trackEvent(Event.RECIPE_REPLACE_PRODUCT_EVENT)
                        // The new article is stored only after both events, so both events see the
                        // previous selection.
                        fragment.addList[position] = article
                        fragment.updateShopButton()
                    }
                }
            }
        } else {
            // With no shoppable products, a message takes the place of the pagers.
            model.simpleMessageHolder {
                message = getString(R.string.label_shop_recipe_no_proposed_products)
                whiteBackground = true
            }
        }
        // Runs once all first picks are stored, and also in the empty case.
        fragment.updateShopButton()


        // The missing-products header is shown only when there is at least one such ingredient.
        if (listOtherProducts.isNotEmpty()) {
            model.header {
                title = getString(R.string.label_shop_recipe_missing_products)
            }

            listOtherProducts.forEach {
                model.bulletIngredient {
                    ingredient = it.ingredient
                }
            }
        }
    }

}

/*
 * Shows a recipe's ingredients split into those with at least one available product and those
 * without, and adds the chosen products to the basket. loadView shows a spinner, creates the list
 * adapter and starts IngredientProductsLoader. Each assignment to listProductsAllIngredients
 * rebuilds the list through setModel. addList holds the articles keyed by Int, and
 * updateShopButton counts the ones marked addToCart. Tapping the shop button runs validateShops
 * and then add; if validation opens a selection screen with request code 124, onActivityResult
 * runs the same steps again when that screen returns.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import be.garmevik.collectandgo.controllers.activities.TimeSlotSelectionActivity
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.launchActivityForResult
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.enums.toShop
import be.garmevik.collectandgo.model.recipe.AddIngredientsBody
import be.garmevik.collectandgo.model.recipe.IngredientItem
import be.garmevik.collectandgo.utilities.CurrentList
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.prefs

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show
import com.dalreza.framework.logmodule.Log

import kotlinx.android.synthetic.main.fragment_list_detail.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.alert
import org.jetbrains.anko.okButton
import org.jetbrains.anko.sdk25.coroutines.onClick

class ShopAllIngredientsFragment : CogoToolbarFragment() {

    /**
     * Blocks a second tap while a validate-and-add coroutine runs; it is reset only after add has
     * returned.
     */
    internal var clicked: Boolean = false
    private lateinit var titleToolbar: String
    private lateinit var adapter: CogoListAdapter

    override val screen = Screen.SHOP_RECIPE

    override val layout: Int
        get() = R.layout.fragment_list_detail

    override val toolbar: Toolbar
        get() = tb_detail_list

    /**
     * Lazy read of the arguments; null when the fragment was not built through instance().
     */
    internal val bodyIngredients: AddIngredientsBody? by lazy {
        arguments?.getParcelable<AddIngredientsBody>(LIST_INGREDIENTS_BODY)
    }

    /**
     * The setter calls setModel, which uses the lateinit adapter, so this must not be assigned
     * before loadView has created it.
     */
    var listProductsAllIngredients: List<IngredientItem> = listOf()
        set(value) {
            field = value
            setModel()
        }

    private val recipeId: String? by lazy {
        arguments?.getString(RECIPE_ID)
    }
    /**
     * updateShopButton counts only the values whose addToCart is set; the Int keys are not read in
     * this class.
     */
    internal var addList: MutableMap<Int, OrderableArticle> = mutableMapOf()
    internal val spinner: CogoSpinnerDialog by lazy {
        CogoSpinnerDialog()
    }

    override fun loadListeners() {
        btn_shop_list_add.onClick {
            if (!clicked) {
                clicked = true
                GlobalScope.launch(Dispatchers.Main) {
                    if (validateShops()) {
                        add()
                    }
                    clicked = false
                }
            }
        }
    }

    override fun loadView() {
        tv_toolbar_change.hide()
        spinner.show(requireActivity())
        // The adapter has to exist before any setModel call.
        adapter = rv_articles_in_list.cogoList()
        rv_articles_in_list.setItemViewCacheSize(20)
        showPlusButton()
        getProducts()
    }


    override fun localize() {
        tv_no_data.text = R.string.label_favorite_empty.getString()
        updateShopButton()
    }

    override fun onResume() {
        // Set before super.onResume so the analytics tracking knows the current list is the recipe
        // ingredients.
        SessionAnalytics.currentAddList = CurrentList.RecipeIngredient
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter stops the RecyclerView from keeping its adapter after the view is
        // gone.
        rv_articles_in_list.adapter = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 124 is the request code validateShops uses for both selection activities. resultCode is
        // not checked, so validation runs again even when the user cancels.
        if (requestCode == 124) {
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    if (validateShops()) {
                        add()
                    }
                } catch (e: Exception) {
                    // Failures are only logged, so the coroutine does not crash the app.
                    Log.error("addAllLists", e)
                }
            }
        }
    }

    private fun getProducts() {
        GlobalScope.launch(Dispatchers.Main) {
            IngredientProductsLoader(this@ShopAllIngredientsFragment).load()
        }
    }


    /**
     * The fallback after a failed load: the older service it used is gone, so the list is shown as
     * it was.
     */
    internal fun getProducts2() = setModel()

    /**
     * An ingredient is invalid when none of its products is available; an empty product list also
     * counts, because any on an empty list is false. For example, [unavailable] and [] are
     * invalid, while [unavailable, available] is valid, so the two lists never overlap.
     */
    private fun setModel() {
        val invalidIngredients =
            listProductsAllIngredients.filter { !it.validProducts.any { t -> t.isAvailable || it.validProducts.isEmpty() } }

        val validIngredients = listProductsAllIngredients.filter { it.validProducts.any { t -> t.isAvailable } }

        // The toolbar count includes only the valid ingredients.
        setToolbar(validIngredients)
        adapter.replaceAll(ShopAllIngredientsSetModelAction(this, validIngredients, invalidIngredients))
    }

    // A pickup point must be chosen and the current shop type must fit the basket;
    // otherwise the user is asked to pick another pickup point or time slot.
    internal fun validateShops(): Boolean {
        if (session.pickupPointId == null) {
            requireActivity().alert(
                message = R.string.error_no_handoverpoint_selected.getString()
            ) {
                okButton { }
            }.show()
            return false
        }

        // Null when the basket model or its reserved shops are missing.
        val sameShopAsList = session.cartBasketModel?.reservedShops?.any { it.toShop() == session.shop }
        val hasSameAvailableShop = session.cartBasketModel?.availableShops?.any { it.toShop() == session.shop }

        // Missing available-shop data fails validation without showing any message.
        if (hasSameAvailableShop == null) {
            return false
        }

        // The current shop is not among the basket's available shops, so the user is offered a
        // different pickup point. Because the when is an expression with no else, it covers every
        // Shop entry.
        if (!hasSameAvailableShop) {

            val payload =
                R.string.label_pickup_point_invalid_multiple_products.getString().replace("||SHOP_TYPE_REQUIRED||", session.shop.localizedName)
                    .replace(
                        "||SHOP_TYPE_CURRENT||",
                        when (session.shop) {
                            Shop.BioPlanet -> Shop.Garmevik.localizedName
                            Shop.Garmevik -> Shop.BioPlanet.localizedName
                            Shop.Luxemburg -> Shop.BioPlanet.localizedName
                        }
                    )

            alertShow(
                titleMsg = payload,
                positiveText = R.string.label_pickup_point_invalid_select_pickup_point.getString(),
                possitiveBtn = {
                    launchActivityForResult<PickupPointSelectionActivity>(124) { }
                },
                negativeText = R.string.general_cancel.getString()
            )
            return false
        }

        // Missing reserved-shop data does not block adding.
        if (sameShopAsList == null) {
            return true
        }

        // The reserved shops do not include the current shop, so the user is asked to pick another
        // time slot.
        if (!sameShopAsList) {
            val payload =
                R.string.label_timeslot_invalid_message_multiple_products.getString().replace("||SHOP_TYPE_REQUIRED||", session.shop.localizedName)
                    .replace(
                        "||SHOP_TYPE_CURRENT||",
                        when (session.shop) {
                            Shop.BioPlanet -> Shop.Garmevik.localizedName
                            Shop.Garmevik -> Shop.BioPlanet.localizedName
                            Shop.Luxemburg -> Shop.BioPlanet.localizedName
                        }
                    )

            alertShow(
                titleMsg = payload,
                positiveText = R.string.label_timeslot_invalid_select_timeslot.getString(),
                possitiveBtn = {
                    launchActivityForResult<TimeSlotSelectionActivity>(124)
                },
                negativeText = R.string.general_cancel.getString()
            )
            return false
        }

        return true
    }

    /**
     * recipeId!! throws when the arguments had no RECIPE_ID. The recipe is saved to history before
     * the articles are added.
     */
    suspend fun add() {
        prefs.saveRecipeHistory(recipeId!!)
        withContext(Dispatchers.Main) {
            AddAllToBasket(this@ShopAllIngredientsFragment).add()
        }
    }


    internal fun updateShopButton() {
        // Example: three entries with two marked addToCart give "2" with the plural text and an
        // enabled button; with zero, the button is disabled and shows the plural text with 0.
        val valid = addList.values.filter { it.addToCart }.size
        btn_shop_list_add.isEnabled = valid != 0
        val btnText = (if (valid == 1) R.string.label_shop_recipe_shop_singular else R.string.label_shop_recipe_shop_plural).getString().replace(
            "||AVAILABLE||",
            "$valid"
        )
        btn_shop_list_add.text = btnText
        btn_shop_list_add.isEnabled = valid != 0
    }

    private fun setToolbar(ingredients: List<IngredientItem>) {
        // Only a count of exactly 1 uses the singular title; 0 uses the multiple form.
        ingredients.size.let {
            titleToolbar =
                if (it == 1) R.string.label_recipe_detail_add_ingredients_single.getString()
                else R.string.label_recipe_detail_add_ingredients_multiple.getString()

            tb_detail_list.title = titleToolbar.replace("||AMOUNT||", "$it")
        }
    }

    private fun showPlusButton() {
        btn_shop_list.hide()
        btn_shop_list_add.show()
    }

    /**
     * The old unit and quantity are read before the assignments so that calcUnitQuantity converts
     * from the previous unit; swapping the order would convert from the new unit to itself.
     */
    internal fun toggleUnitList(item: OrderableArticle, nUnit: QuantityUnit) {
        val pUnit = item.currentUnit
        val pQuantity = item.currentQuantity
        val nQuantity = item.calcUnitQuantity(pQuantity, pUnit, nUnit)

        item.currentUnit = nUnit
        item.currentQuantity = nQuantity
    }

    companion object {
        const val LIST_INGREDIENTS_BODY = "listIngredients"
        const val RECIPE_ID = "RECIPE_ID"
        fun instance(listProductsBody: AddIngredientsBody, recipeId: String): ShopAllIngredientsFragment =
            ShopAllIngredientsFragment().apply {
                // The Bundle is sized for its two entries: the ingredients body and the recipe id.
                this.arguments = Bundle(2).apply {
                    putParcelable(LIST_INGREDIENTS_BODY, listProductsBody)
                    putString(RECIPE_ID, recipeId)
                }
            }
    }
}

/*
 * Keeps one process-wide set of mutable values that analytics reporting reads and writes. These
 * cover the shopper's page, search, filters and sorting, the product, recipe or list being viewed
 * or added, order state around checkout, and profile details. Callers assign the fields and read
 * them later, so a value stays until some caller overwrites it. Initializers run once, in
 * declaration order, when the object is first touched, so the session-derived fields reflect the
 * session at that moment. The only method asks the Adobe Visitor library for an identifier.
 */
package be.garmevik.collectandgo.utilities

import be.garmevik.collectandgo.model.OutboundLink
import be.garmevik.collectandgo.model.analytics.AnalyticsProtocol
import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.assortment.Sorting
import be.garmevik.collectandgo.model.basketContext.BasketContext
import be.garmevik.collectandgo.model.cart.Cart
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.espots.BaseMarketingSpotRecipe
import be.garmevik.collectandgo.model.recipe.RecipeDetail
import be.garmevik.collectandgo.session
import be.garmevik.toolkit.util.Objects.Phones
import com.adobe.mobile.Visitor

object SessionAnalytics {

    var beforeOrder: AnalyticsProtocol? = null
    var afterOrder: AnalyticsProtocol? = null
    var outboundLink: OutboundLink? = null
    var analyticsFullDate: String = ""
    var analyticsDaysTillPickup: Int? = 0
    var analyticsBasketHandoverSlot: String = ""
    var analyticsNotificationDescription: String = ""
    var analyticsInterActionName: String = ""
    var analyticsInterActionDetail1: String = ""
    var analyticsInteractionDetail2: String = ""
    var userPhone: Phones? = null
    var userEmail: String? = null
    var analyticsListAddOrderableProducts: MutableList<OrderableArticle> = mutableListOf()
    var analyticsNewProduct: String = ""
    var analyticsCurrentProduct: OrderableArticle? = null
    var analyticsRecipe: RecipeDetail? = null
    var analyticsCurrentIngredientIsBasic: Boolean = false
    var analyticsOldIngredientIsBasic: Boolean = false
    var analyticsOldProduct: OrderableArticle? = null
    var analyticsReplacedProduct: String? = null
    var cart_method: CartMethod = CartMethod.PlusMin
    var currentAddList: CurrentList = CurrentList.Assortiment
    var currentViewList: CurrentList = CurrentList.Assortiment
    var searchTerm: String? = null
    var basicVarCurrentPage: String = ""
    var currentSelectedFilters: List<String> = listOf()
    var currentFilter: String = ""
    var currentSorting: String = Sorting.Relevance.name
    /**
     * Evaluated once from the initial value of currentAddList, so later assignments to
     * currentAddList leave this name unchanged unless it is reassigned too.
     */
    var currentListName: String = currentAddList.addListName
    var currentItem: CatalogEntryView? = null
    var searchFilter: List<String>? = null
    var currentpage: String? = null
    var pickupPointName : String? = null
    var pickupPointId : String? = null
    var handoverWindowDate : String? = null
    var handoverWindowHoure : String? = null
    var currentRecipe: RecipeDetail? = null
    var currentRecipeList: List<RecipeDetail>? = null
    var currentRecipePos: String? = null
    var currentRecipeListName: String? = null
    var searchSorting: String? = null
    var basketBeforeCheckout: BasketContext? = null
    var cartBeforeCheckout: Cart? = null
    var amountOrderHistory: String? = null
    var isAmountIncreased: Boolean = false
    var searchResult: Int? = null
    var searchPage: Int? = null
    var lastPage: MutableList<String> = mutableListOf()
    var allVisibleProducts: List<CatalogEntryView>? = null
    var categoryAssortiment: MutableList<String> = mutableListOf()
    var consentGiven: List<String> = listOf()
    var removeAllList: List<AnalyticsProtocol> = listOf()
    /**
     * Read from the session cart when the object initializes, and null if there is no cart at that
     * point.
     */
    var serviceFee: String? = session.cart?.xTotalServiceFee
    var orderVersion: String? = session.cart?.let { it.sequence.toString() }
    var afterInitMenu: Boolean = false
    var analyticsBeforePrice: Pair<Float?, Float?> = Pair(null, null)
    var analyticsRecipeQuantityAmount: Int = 0
    var analyticsRecipeQuantity: String = ""
    var productView: OrderableArticle? = null
    var productViews: List<OrderableArticle> = listOf()
    var savedBanners: MutableList<Pair<Int, BaseMarketingSpotRecipe>> = mutableListOf()
    var userYearOfBirth: String = ""
    var userAge: String = ""
    var userPostalCity: String = ""
    var userCountry: String = ""
    var userGender: String = ""
    /**
     * Comma-joined list ids, with "0" for a list lacking an id: lists with ids "a" and null give
     * "a,0", and no customer lists give an empty string.
     */
    var userListIds: String = session.cartBasketModel?.customerLists?.joinToString(",")
    { list -> list.listId ?: "0" } ?: ""
    /**
     * One item count per list, in the same order as userListIds, with "0" where a list has no
     * items collection.
     */
    var userListProductCount: String = session.cartBasketModel?.customerLists?.joinToString(",")
    { list -> list.listItems?.size?.toString() ?: "0" } ?: ""
    /**
     * Number of lists, or "0" rather than an empty string when the lists are absent, unlike the
     * two fields above.
     */
    var userListSize: String = session.cartBasketModel?.customerLists?.size?.toString() ?: "0"


    /**
     * Returns the Marketing Cloud id, or a fixed placeholder text when the library returns null,
     * so callers always get a non-null string.
     */
    fun getAdobeVisitorCloudId(): String {
        return Visitor.getMarketingCloudId() ?: "CLOUDID NULL"

    }
}

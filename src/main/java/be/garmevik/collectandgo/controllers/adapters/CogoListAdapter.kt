/*
 * Shows one RecyclerView built from a single mixed list of item objects, and draws each item with
 * the holder class that matches its type. getItemViewType turns the class of the item at a
 * position into an integer code. onCreateViewHolder turns that code into a holder with its layout
 * inflated. onBindViewHolder picks the bind call by the holder's class and casts the item at the
 * same position to the data type that holder takes. The three tables must stay in step: a new item
 * type needs a code, a holder branch for that code and a bind branch. Callers change itemsList
 * directly, and holders of eight types release state through unbind when they are detached or
 * recycled.
 */
package be.garmevik.collectandgo.controllers.adapters

import android.util.SparseIntArray
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.LostPromotionItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.LostPromotionItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleDetail
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleDetailView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItemList
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItemListView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleSkeleton
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleSkeletonView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.EmptyList
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.EmptyListView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.EmptySearch
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.EmptySearchView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.MissedPromotionView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.MissedPromotionsLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.MultProductLandingStrapLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.MultProductLandingStrapLineView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.NoServiceCostStrapLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.NoServiceCostStrapLineView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.NutriScoreItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.NutriScoreItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.Price2StrapLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.Price2StrapLineView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.PromotionStrapLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.PromotionStrapLineView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.SpannedPageHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.SpannedPageHeaderView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.AmendableBasket
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.AmendableBasketView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.BasketArticleItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.BasketArticleItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.BasketCategoryHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.BasketCategoryHeaderView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.BasketShopHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.BasketShopHeaderView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.BasketTopButtons
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.BasketTopButtonsView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.EmptyBasket
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.EmptyBasketView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.SuggestionItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.SuggestionItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.TotalPriceItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.TotalPriceItemBottomSheetView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.TotalPriceItemReviewView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.TotalPriceItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.TotalPriceLayout
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.CheckoutFavHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.CheckoutFavHeaderView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.CheckoutPromoHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.CheckoutPromoHeaderView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.CheckoutStep
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.CheckoutStepView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.NestedRecycler
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.NestedRecyclerView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.ReservationConfirmationHolder
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.ReservationConfirmationHolderView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.AddStrapLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.AddStrapLineView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.DeliverableAddress
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.DeliverableAddressView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputCharacters
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputCharactersView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputFieldStrapLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputFieldStrapLineView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.UndeliverableAddress
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.UndeliverableAddressView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.phone.InputPhone
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.phone.InputPhoneView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.espots.EspotEmpty
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.espots.EspotEmptyView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.espots.EspotTile
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.espots.EspotTileView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.favorites.AddToListItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.favorites.AddToListItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.BigImageItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.BigImageItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.BulletItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ButtonItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ButtonItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ButtonLinkItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ButtonLinkItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.CheckItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ContactItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ContactItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.DividerItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.DividerItemFullLength
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.DividerItemFullLengthView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.DividerItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.HeaderWithSorting
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.HeaderWithSortingView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.HeaderWithTextButton
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.HeaderWithTextButtonView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ItemPickupPoint
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ItemPickupPointView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListEmptyMessage
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListEmptyMessageView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeaderView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItemList
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItemListView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItemSuggestionPlace
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItemSuggestionPlaceView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListTotal
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListTotalView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.MoreLessItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.MoreLessItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.RecipeBulletItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.RecipeCheckItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SectionHeaderRecipe
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SectionHeaderRecipeView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SpaceItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SpaceItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SwitchItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SwitchItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.TextItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.TextItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.UnderlinedToggleItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.UnderlinedToggleItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.WebViewItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.WebViewItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.handoverpoint.HopHistoryItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.handoverpoint.HopHistoryItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.OrderHolder
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.OrderHolderData
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.ReservationButtonsHolder
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.ReservationButtonsHolderView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.SimpleMessageData
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.SimpleMessageHolder
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeDetailHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeDetailHeaderView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeDetailNutritional
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeDetailNutritionalView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeHistoryPager
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeHistoryPagerView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeHistoryTitleItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeHistoryTitleItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeMenuItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeMenuItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipePager
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipePagerView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeSkeleton
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeSkeletonView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeTile
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeTileView

import com.dalreza.framework.extensions.inflate

/**
 * The codes from getItemViewType are the only link between an item class and its holder. A code
 * therefore belongs to one case only. If two item classes shared a code, they would share a
 * holder, and the cast in onBindViewHolder would fail for one of them. One class may still own
 * several codes, as TotalPriceItem does.
 */
class CogoListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the data for every position and may hold any object, but only the classes listed in
     * getItemViewType can be shown. The adapter never notifies RecyclerView itself. Code that
     * adds, removes or replaces entries must call the matching notify method afterwards. Otherwise
     * the positions RecyclerView uses drift from the indices here, and the casts in
     * onBindViewHolder can meet the wrong class.
     */
    val itemsList: MutableList<Any> = mutableListOf()
    val positionList = SparseIntArray()
    val viewPageStates = HashMap<Int, Int>()

    /**
     * Branches are tested top to bottom with is-checks, so an item that is an instance of more
     * than one listed class gets the code of the first match. Codes are grouped by area rather
     * than sorted: for example 0 to 9 and 200 to 206 for general rows, 10 to 16 for articles, 30
     * to 38 for the basket, and 100 to 107 and 128 to 131 for recipes. Any other object gives -1,
     * which onCreateViewHolder rejects by throwing IllegalArgumentException when that row is first
     * created.
     */
    override fun getItemViewType(position: Int): Int {
        // The item is held in a named value so that the TotalPriceItem branch can read layoutStyle
        // through the smart cast.
        return when (val item = itemsList[position]) {
            is ListHeader -> 0
            is ListItem -> 1
            is DividerItem -> 2
            is HeaderWithSorting -> 3
            is DividerItemFullLength -> 4
            is SwitchItem -> 5
            is ItemPickupPoint -> 6
            is ListItemList -> 7
            is ListEmptyMessage -> 8
            is HeaderWithTextButton -> 9
            is SpaceItem -> 200
            is MoreLessItem -> 201
            is WebViewItem -> 202
            is EspotEmpty -> 203
            is ButtonLinkItem -> 204
            is BigImageItem -> 205
            is UnderlinedToggleItem -> 206
            is EmptyList -> 10
            is ArticleSkeleton -> 11
            is ArticleItem -> 12
            is NutriScoreItem -> 13
            is ArticleDetail -> 14
            is EmptySearch -> 15
            is ArticleItemList -> 16
            is CheckoutStep -> 20
            is NestedRecycler -> 21
            is ListTotal -> 22
            is TotalPriceItem -> when (item.layoutStyle) {
                // A TotalPriceItem gets its code from layoutStyle. BOTTOMSHEET gives 34, so
                // onCreateViewHolder builds a TotalPriceItemBottomSheetView from
                // holder_totalprice_bottomsheet.
                TotalPriceLayout.BOTTOMSHEET -> 34
                // REVIEW gives 23, which builds a TotalPriceItemReviewView. This inner when has no
                // else, so it compiles only while its branches cover every TotalPriceLayout value.
                // A new value needs its own code and holder here.
                TotalPriceLayout.REVIEW -> 23
            }
            is CheckoutFavHeader -> 25
            is CheckoutPromoHeader -> 26
            is EmptyBasket -> 30
            is BasketShopHeader -> 31
            is BasketCategoryHeader -> 32
            is BasketArticleItem -> 33
            is AmendableBasket -> 36
            is BasketTopButtons -> 37
            is LostPromotionItem -> 38
            is AddToListItem -> 40
            is PromotionStrapLine -> 50
            is Price2StrapLine -> 51
            is SpannedPageHeader -> 52
            is NoServiceCostStrapLine -> 53
            is MissedPromotionsLine -> 54
            is MultProductLandingStrapLine -> 55
            is OrderHolderData -> 60
            is SimpleMessageData -> 61
            is ReservationButtonsHolder -> 62
            is ReservationConfirmationHolder -> 63
            is EspotTile -> 70
            is SuggestionItem -> 81
            is HopHistoryItem -> 82
            is ListItemSuggestionPlace -> 90
            is RecipeDetailHeader -> 100
            is RecipeBulletItem -> 101
            is SectionHeaderRecipe -> 102
            is RecipeTile -> 103
            is TextItem -> 104
            is RecipeDetailNutritional -> 105
            is RecipeCheckItem -> 106
            is RecipePager -> 107
            is AddStrapLine -> 120
            is DeliverableAddress -> 121
            is UndeliverableAddress -> 122
            is InputCharacters -> 123
            is InputPhone -> 124
            is InputFieldStrapLine -> 125
            is ContactItem -> 126
            is ButtonItem -> 127
            is RecipeMenuItem-> 128
            is RecipeHistoryPager -> 129
            is RecipeHistoryTitleItem -> 130
            is RecipeSkeleton -> 131
            else -> -1
        }
    }

    /**
     * RecyclerView calls this only with codes that getItemViewType returned, and it pools and
     * reuses holders per code. A holder made here may therefore later be bound to any item with
     * the same code. Each branch inflates a layout resource through the inflate extension on
     * parent and wraps the result in the holder. Lookup is by value, so branch order does not
     * matter, and any unknown code, including -1, throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Example: a ListHeader item gives code 0 and lands here. onBindViewHolder then casts
            // the same position back to ListHeader.
            0 -> ListHeaderView(parent.inflate(R.layout.holder_header))
            1 -> ListItemView(parent.inflate(R.layout.holder_item))
            // Dividers have no branch in onBindViewHolder, so this holder shows its layout exactly
            // as inflated. The same holds for the full-length divider (4), the article skeleton
            // (11), the empty espot (203) and the recipe skeleton (131).
            2 -> DividerItemView(parent.inflate(R.layout.holder_divider))
            3 -> HeaderWithSortingView(parent.inflate(R.layout.holder_header_sorting))
            4 -> DividerItemFullLengthView(parent.inflate(R.layout.holder_divider_pickup_points))
            // SwitchItemView is one of the eight holders whose unbind runs on detach and on
            // recycle.
            5 -> SwitchItemView(parent.inflate(R.layout.holder_switch_item))
            6 -> ItemPickupPointView(parent.inflate(R.layout.holder_item_pickup_point))
            7 -> ListItemListView(parent.inflate(R.layout.holder_item_list))
            // Codes 25 and 26 inflate the same layout but remain separate view types, so
            // RecyclerView pools their holders apart. Both are bound with a no-argument bind()
            // that reads nothing from itemsList, as is the empty basket at code 30.
            25 -> CheckoutFavHeaderView(parent.inflate(R.layout.holder_checkout_favourites_header))
            26 -> CheckoutPromoHeaderView(parent.inflate(R.layout.holder_checkout_favourites_header))
            // Codes 81, 82 and 90 sit among the low codes here, but the order of branches has no
            // effect on lookup.
            81 -> SuggestionItemView(parent.inflate(R.layout.holder_search_suggestion))
            82 -> HopHistoryItemView(parent.inflate(R.layout.holder_hop_history))
            8 -> ListEmptyMessageView(parent.inflate(R.layout.holder_empty_error))
            9 -> HeaderWithTextButtonView(parent.inflate(R.layout.holder_header_button))
            10 -> EmptyListView(parent.inflate(R.layout.holder_pickup_points_empty))
            11 -> ArticleSkeletonView(parent.inflate(R.layout.holder_article_skeleton))
            // ArticleItemView also has an unbind that runs when its view is detached and again
            // when it is recycled.
            12 -> ArticleItemView(parent.inflate(R.layout.holder_article))
            13 -> NutriScoreItemView(parent.inflate(R.layout.holder_nutriscore))
            14 -> ArticleDetailView(parent.inflate(R.layout.holder_article_detail))
            15 -> EmptySearchView(parent.inflate(R.layout.holder_empty_search))
            16 -> ArticleItemListView(parent.inflate(R.layout.holder_article_list))
            // Code 40 is the only favorites-area row.
            40 -> AddToListItemView(parent.inflate(R.layout.holder_add_to_list_item))
            70 -> EspotTileView(parent.inflate(R.layout.holder_espot))
            90 -> ListItemSuggestionPlaceView(parent.inflate(R.layout.holder_item_suggestion_place))
            // General rows 200 to 206 are numbered apart from the 0 to 9 block. A new code must
            // avoid both ranges' used values.
            200 -> SpaceItemView(parent.inflate(R.layout.holder_space))
            201 -> MoreLessItemView(parent.inflate(R.layout.holder_moreless_item))
            202 -> WebViewItemView(parent.inflate(R.layout.holder_rounded_webview))
            203 -> EspotEmptyView(parent.inflate(R.layout.holder_espot_empty))
            204 -> ButtonLinkItemView(parent.inflate(R.layout.holder_button_link_item))
            205 -> BigImageItemView(parent.inflate(R.layout.holder_image_big))
            206 -> UnderlinedToggleItemView(parent.inflate(R.layout.holder_underlined_toggle))
            20 -> CheckoutStepView(parent.inflate(R.layout.holder_checkout_step))
            // NestedRecyclerView is bound from a NestedRecycler item, like any other row.
            21 -> NestedRecyclerView(parent.inflate(R.layout.holder_nested_recycler))
            22 -> ListTotalView(parent.inflate(R.layout.holder_total))
            // This holder is reached for a TotalPriceItem with REVIEW style. onBindViewHolder
            // names neither this holder nor the bottom-sheet one; it binds TotalPriceItem data
            // only in its TotalPriceItemView branch.
            23 -> TotalPriceItemReviewView(parent.inflate(R.layout.holder_totalprice_review))
            30 -> EmptyBasketView(parent.inflate(R.layout.holder_basket_empty))
            31 -> BasketShopHeaderView(parent.inflate(R.layout.holder_basket_shop))
            32 -> BasketCategoryHeaderView(parent.inflate(R.layout.holder_basket_category))
            // BasketArticleItemView is another holder that is unbound on detach and on recycle.
            33 -> BasketArticleItemView(parent.inflate(R.layout.holder_basket_article))
            34 -> TotalPriceItemBottomSheetView(parent.inflate(R.layout.holder_totalprice_bottomsheet))
            36 -> AmendableBasketView(parent.inflate(R.layout.holder_basket_amendable_header))
            37 -> BasketTopButtonsView(parent.inflate(R.layout.holder_basket_top_btns))
            38 -> LostPromotionItemView(parent.inflate(R.layout.holder_lost_promotion))
            // Codes 50, 51, 53, 54 and 55 all inflate holder_promotion_strapline, each with its
            // own holder class and data class, so a change to this layout affects all five.
            // PromotionStrapLineView and Price2StrapLineView release through unBind, and
            // MissedPromotionView through unbind.
            50 -> PromotionStrapLineView(parent.inflate(R.layout.holder_promotion_strapline))
            51 -> Price2StrapLineView(parent.inflate(R.layout.holder_promotion_strapline))
            52 -> SpannedPageHeaderView(parent.inflate(R.layout.holder_spanned_page_header))
            53 -> NoServiceCostStrapLineView(parent.inflate(R.layout.holder_promotion_strapline))
            // MissedPromotionView is fed MissedPromotionsLine items.
            54 -> MissedPromotionView(parent.inflate(R.layout.holder_promotion_strapline))
            55 -> MultProductLandingStrapLineView(parent.inflate(R.layout.holder_promotion_strapline))
            // OrderHolder is fed OrderHolderData, and code 61 pairs SimpleMessageHolder with
            // SimpleMessageData.
            60 -> OrderHolder(parent.inflate(R.layout.holder_order))
            61 -> SimpleMessageHolder(parent.inflate(R.layout.holder_simple_message))
            62 -> ReservationButtonsHolderView(parent.inflate(R.layout.holder_reservationbuttons))
            63 -> ReservationConfirmationHolderView(parent.inflate(R.layout.holder_reservation_confirmation))
            100 -> RecipeDetailHeaderView(parent.inflate(R.layout.holder_recipe_detail_header))
            // Recipe bullets use BulletItemView, which onBindViewHolder feeds a RecipeBulletItem.
            // Code 106 likewise pairs CheckItemView with RecipeCheckItem.
            101 -> BulletItemView(parent.inflate(R.layout.holder_bullet))
            102 -> SectionHeaderRecipeView(parent.inflate(R.layout.holder_header_recipe))
            103 -> RecipeTileView(parent.inflate(R.layout.holder_recipe_tile))
            104 -> TextItemView(parent.inflate(R.layout.holder_text_item))
            105 -> RecipeDetailNutritionalView(parent.inflate(R.layout.holder_nutritional))
            106 -> CheckItemView(parent.inflate(R.layout.holder_checked))
            // Codes 107 and 129 each inflate their own pager layout and are bound from RecipePager
            // and RecipeHistoryPager.
            107 -> RecipePagerView(parent.inflate(R.layout.holder_pager))
            120 -> AddStrapLineView(parent.inflate(R.layout.holder_add_strapline))
            121 -> DeliverableAddressView(parent.inflate(R.layout.holder_deliverable_address))
            122 -> UndeliverableAddressView(parent.inflate(R.layout.holder_undeliverable_address))
            123 -> InputCharactersView(parent.inflate(R.layout.holder_input_characters))
            // InputPhoneView and InputFieldStrapLineView on the next line both have unbind calls
            // on detach and on recycle.
            124 -> InputPhoneView(parent.inflate(R.layout.holder_input_phone))
            125 -> InputFieldStrapLineView(parent.inflate(R.layout.holder_item_input))
            126 -> ContactItemView(parent.inflate(R.layout.item_contact_holder))
            127 -> ButtonItemView(parent.inflate(R.layout.holder_button))
            // Codes 128 to 131 are the newest recipe rows. A further code must not collide with
            // 200 to 206.
            128 -> RecipeMenuItemView(parent.inflate(R.layout.holder_recipe_menu_item))
            129 -> RecipeHistoryPagerView(parent.inflate(R.layout.holder_pager_recipe_history))
            130 -> RecipeHistoryTitleItemView(parent.inflate(R.layout.holder_recipe_history_title))
            131 -> RecipeSkeletonView(parent.inflate(R.layout.holder_recipe_skeleton))
            else -> throw IllegalArgumentException("viewType not implemented")
        }

    /**
     * The count includes entries whose class getItemViewType does not know. Such an entry still
     * throws in onCreateViewHolder once its row is laid out.
     */
    override fun getItemCount(): Int {
        return itemsList.size
    }

    /**
     * Dispatch is on the holder's class, not on the item. It relies on the holder having been made
     * for the code of the item at this same position. Example: a SpaceItem at position 3 gives
     * code 200, a SpaceItemView is created, and this method casts itemsList[3] back to SpaceItem
     * for bind. If the list changed without a notify call, the as-cast can meet another class and
     * throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The is-checks also match subclasses, so any holder extending a listed class takes the
        // first matching branch. This when has no else: holders with no branch here, such as
        // dividers and skeletons, are left as inflated.
        when (holder) {
            is ListHeaderView -> holder.bind(itemsList[position] as ListHeader)
            is ListItemView -> holder.bind(itemsList[position] as ListItem)
            is ListItemListView -> holder.bind(itemsList[position] as ListItemList)
            is HeaderWithSortingView -> holder.bind(itemsList[position] as HeaderWithSorting)
            is ItemPickupPointView -> holder.bind(itemsList[position] as ItemPickupPoint)
            is ListEmptyMessageView -> holder.bind(itemsList[position] as ListEmptyMessage)
            is HeaderWithTextButtonView -> holder.bind(itemsList[position] as HeaderWithTextButton)
            is SpaceItemView -> holder.bind(itemsList[position] as SpaceItem)
            is MoreLessItemView -> holder.bind(itemsList[position] as MoreLessItem)
            is WebViewItemView -> holder.bind(itemsList[position] as WebViewItem)
            is ButtonLinkItemView -> holder.bind(itemsList[position] as ButtonLinkItem)
            is BigImageItemView -> holder.bind(itemsList[position] as BigImageItem)
            is UnderlinedToggleItemView -> holder.bind(itemsList[position] as UnderlinedToggleItem)
            is EmptyListView -> holder.bind(itemsList[position] as EmptyList)
            is ArticleItemView -> holder.bind(itemsList[position] as ArticleItem)
            is SwitchItemView -> holder.bind(itemsList[position] as SwitchItem)
            is NutriScoreItemView -> holder.bind(itemsList[position] as NutriScoreItem)
            is ArticleDetailView -> holder.bind(itemsList[position] as ArticleDetail)
            is EmptySearchView -> holder.bind(itemsList[position] as EmptySearch)
            is ArticleItemListView -> holder.bind(itemsList[position] as ArticleItemList)
            is CheckoutStepView -> holder.bind(itemsList[position] as CheckoutStep)
            is NestedRecyclerView -> holder.bind(itemsList[position] as NestedRecycler)
            is ListTotalView -> holder.bind(itemsList[position] as ListTotal)
            is CheckoutFavHeaderView -> holder.bind()
            is CheckoutPromoHeaderView -> holder.bind()
            is EmptyBasketView -> holder.bind()
            is BasketShopHeaderView -> holder.bind(itemsList[position] as BasketShopHeader)
            is BasketCategoryHeaderView -> holder.bind(itemsList[position] as BasketCategoryHeader)
            is BasketArticleItemView -> holder.bind(itemsList[position] as BasketArticleItem)
            is TotalPriceItemView -> holder.bind(itemsList[position] as TotalPriceItem)
            is AmendableBasketView -> holder.bind(itemsList[position] as AmendableBasket)
            is BasketTopButtonsView -> holder.bind(itemsList[position] as BasketTopButtons)
            is LostPromotionItemView -> holder.bind(itemsList[position] as LostPromotionItem)
            is AddToListItemView -> holder.bind(itemsList[position] as AddToListItem)
            is PromotionStrapLineView -> holder.bind(itemsList[position] as PromotionStrapLine)
            is Price2StrapLineView -> holder.bind(itemsList[position] as Price2StrapLine)
            is SpannedPageHeaderView -> holder.bind(itemsList[position] as SpannedPageHeader)
            is NoServiceCostStrapLineView -> holder.bind(itemsList[position] as NoServiceCostStrapLine)
            is MissedPromotionView -> holder.bind(itemsList[position] as MissedPromotionsLine)
            is MultProductLandingStrapLineView -> holder.bind(itemsList[position] as MultProductLandingStrapLine)
            is OrderHolder -> holder.bind(itemsList[position] as OrderHolderData)
            is SimpleMessageHolder -> holder.bind(itemsList[position] as SimpleMessageData)
            is ReservationButtonsHolderView -> holder.bind(itemsList[position] as ReservationButtonsHolder)
            is ReservationConfirmationHolderView -> holder.bind(itemsList[position] as ReservationConfirmationHolder)
            is EspotTileView -> holder.bind(itemsList[position] as EspotTile)
            is SuggestionItemView -> holder.bind(itemsList[position] as SuggestionItem)
            is HopHistoryItemView -> holder.bind(itemsList[position] as HopHistoryItem)
            is ListItemSuggestionPlaceView -> holder.bind(itemsList[position] as ListItemSuggestionPlace)
            is RecipeDetailHeaderView -> holder.bind(itemsList[position] as RecipeDetailHeader)
            is BulletItemView -> holder.bind(itemsList[position] as RecipeBulletItem)
            is SectionHeaderRecipeView -> holder.bind(itemsList[position] as SectionHeaderRecipe)
            is RecipeTileView -> holder.bind(itemsList[position] as RecipeTile)
            is TextItemView -> holder.bind(itemsList[position] as TextItem)
            is RecipeDetailNutritionalView -> holder.bind(itemsList[position] as RecipeDetailNutritional)
            is CheckItemView -> holder.bind(itemsList[position] as RecipeCheckItem)
            is RecipePagerView -> holder.bind(itemsList[position] as RecipePager)
            is AddStrapLineView -> holder.bind(itemsList[position] as AddStrapLine)
            is DeliverableAddressView -> holder.bind(itemsList[position] as DeliverableAddress)
            is UndeliverableAddressView -> holder.bind(itemsList[position] as UndeliverableAddress)
            is InputCharactersView -> holder.bind(itemsList[position] as InputCharacters)
            is InputPhoneView -> holder.bind(itemsList[position] as InputPhone)
            is InputFieldStrapLineView -> holder.bind(itemsList[position] as InputFieldStrapLine)
            is ContactItemView -> holder.bind(itemsList[position] as ContactItem)
            is ButtonItemView -> holder.bind(itemsList[position] as ButtonItem)
            is RecipeMenuItemView -> holder.bind(itemsList[position] as RecipeMenuItem)
            is RecipeHistoryPagerView -> holder.bind(itemsList[position] as RecipeHistoryPager)
            is RecipeHistoryTitleItemView -> holder.bind(itemsList[position] as RecipeHistoryTitleItem)
        }
    }

    /**
     * RecyclerView calls this when it returns a holder to its pool, before binding the holder to
     * another item. The listed holders undo what their bind set up. The two strap-line holders
     * spell the call unBind because their classes declare it so. A holder that gains an unbind
     * must be added both here and in onViewDetachedFromWindow.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // The base Adapter implementation does nothing, so calling it first does not affect the
        // unbind calls below.
        super.onViewRecycled(holder)
        // No else: other holder types get no clean-up on recycle and are simply rebound over
        // whatever their previous bind left.
        when (holder) {
            is ArticleItemView -> holder.unbind()
            is BasketArticleItemView -> holder.unbind()
            is PromotionStrapLineView -> holder.unBind()
            is Price2StrapLineView -> holder.unBind()
            is MissedPromotionView -> holder.unbind()
            is SwitchItemView -> holder.unbind()
            is InputFieldStrapLineView -> holder.unbind()
            is InputPhoneView -> holder.unbind()
        }
    }

    /**
     * RecyclerView also calls this when a holder's view leaves the window, for example as it
     * scrolls off screen. A holder can be detached and later recycled, so these unbind methods can
     * run twice for one holder and must tolerate a second call.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // This lists the same eight holder types as onViewRecycled, in the same order. Keep the
        // two lists identical whenever an unbind is added or removed.
        when (holder) {
            is ArticleItemView -> holder.unbind()
            is BasketArticleItemView -> holder.unbind()
            is PromotionStrapLineView -> holder.unBind()
            is Price2StrapLineView -> holder.unBind()
            is MissedPromotionView -> holder.unbind()
            is SwitchItemView -> holder.unbind()
            is InputFieldStrapLineView -> holder.unbind()
            is InputPhoneView -> holder.unbind()
        }
    }
}

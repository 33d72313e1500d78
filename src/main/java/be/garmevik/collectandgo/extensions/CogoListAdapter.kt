/*
 * Extension functions on CogoListAdapter that append rows to the list through the adapter's row
 * builders, so the order of calls inside each function is the order of rows on screen. The
 * grouping functions sort entries by category name and then group them, which puts one category
 * header before each run of entries in ascending name order. The price and delivery builders read
 * global state: `session` decides home-delivery and test-visibility cases, and `DeliveryInfo`
 * seeds the editable phone input. Most functions append to the existing rows, while `espots`
 * replaces them all and the skeleton helpers append either directly or through an `add` block.
 */
package be.garmevik.collectandgo.extensions

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.activities.DeliveryInfo
import be.garmevik.collectandgo.controllers.activities.NutriScoreActivity
import be.garmevik.collectandgo.controllers.activities.TimeSlotSelectionActivity
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.article
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleDetail
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleList
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleSkeleton
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.nutriscore
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.price2StrapLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.promotionStrapLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.basketArticle
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.categoryHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.priceItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.TotalPriceLayout
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.addInputCharacters
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.phone.addInputPhone
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.phone.PhoneInputType
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.dividerFullLength
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.divider
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.item
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.space
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.text
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.recipeSkeleton
import be.garmevik.collectandgo.model.assortment.AssortmentEntry
import be.garmevik.collectandgo.model.assortment.CatalogArticle
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed
import be.garmevik.collectandgo.model.assortment.CategoryAttribute
import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.model.delivery.ContactInfoResponse
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.espots.Espot
import be.garmevik.collectandgo.model.orders.Orderable
import be.garmevik.collectandgo.utilities.CartMethod
import be.garmevik.collectandgo.utilities.SessionAnalytics

import com.dalreza.framework.extensions.getString

import kotlin.jvm.internal.Ref

/**
 * Sorting before `groupBy` gives ascending category order, and `groupBy` keeps that order in its
 * map. Each group gets a header, then its basket articles.
 */
fun CogoListAdapter.addArticles(articles: List<OrderItem>, activity: FragmentActivity, clickable: Boolean, showComm: Boolean = false, inReservationDetail: Boolean = false) =
    articles.asSequence().sortedBy { it.topCategoryName }.groupBy { it.topCategoryName }.forEach {
        categoryHeader { category = it.key }
        it.value.forEach { article ->
            addArticle(article, activity, clickable, showComm, inReservationDetail)
            // Puts a full-length divider only between articles of the same group, never after the
            // last one, so a group of 3 articles gets 2 dividers.
            if(it.value.indexOf(article) != it.value.lastIndex) dividerFullLength()
        }
    }

/**
 * Uses the same sort-then-group pattern as the basket version. Each group is handed to the catalog
 * `addArticles`, which drops entries marked `doNotShowOnApp` unless told to show them.
 */
fun CogoListAdapter.addArticlesByCatalog(articles: List<CatalogEntryView>, activity: FragmentActivity) =
    articles
        .asSequence()
        .sortedBy { it.categoryName }
        .groupBy { it.categoryName }
        .forEach { act ->
            categoryHeader { category = act.key }
            addArticles(act.value, activity)
        }

/**
 * Works like `addArticlesByCatalog` but builds list rows. Each orderable article reported by a row
 * is forwarded to `update`.
 */
fun CogoListAdapter.addListArticlesByCatalog(articles: List<CatalogEntryView>, update: (OrderableArticle) -> Unit) =
    articles
        .asSequence()
        .sortedBy { it.categoryName }
        .groupBy { it.categoryName }
        .forEach { act ->
            categoryHeader { category = act.key }
            addListArticles(act.value) { update(it) }
        }

/**
 * All display flags and the activity go into the `AddArticle` config, which sets up the single
 * basket row.
 */
fun CogoListAdapter.addArticle(articleItem: OrderItem, activity: FragmentActivity, clickable: Boolean, showComm: Boolean = false, inReservationDetail: Boolean = false) =
    this.basketArticle(
        AddArticle(articleItem, showComm, inReservationDetail, clickable, activity)
    )

/**
 * Appends the total rows in a fixed order: products, the row built by `TotalPriceItemLambda`,
 * service cost, delivery (home delivery only), then boxes. Only the REVIEW layout puts a divider
 * after each row except the last.
 */
fun CogoListAdapter.addTotalPriceItems(
    act: Activity,
    cart: Orderable,
    layout: TotalPriceLayout,
    allowLink: Boolean = false
) {
    this.priceItem(layout) {
        title = R.string.label_checkout_review_totals_products.getString()
        // A null products amount leaves the price null, because the safe call skips formatting.
        price = cart.xTotalProductsAmount?.toFormatPrice()
    }
    if (layout == TotalPriceLayout.REVIEW)
        this.divider()

    this.priceItem(layout, TotalPriceItemLambda(cart, act))
    if (layout == TotalPriceLayout.REVIEW)
        this.divider()

    this.priceItem(layout) {
        title = R.string.label_checkout_review_totals_servicecost.getString()
        price = cart.xTotalServiceFee?.toFormatPrice()
        accessibilityInfo = R.string.accessibility_basket_sheet_service_info.getString()
        if(cart.hasServiceCostDiscount){
            // The discount string has commas swapped for dots before formatting, so "1,50" reaches
            // `toFormatPrice` as "1.50".
            serviceCost = cart.xTotalServiceFeeDiscount?.replace(',', '.')?.toFormatPrice(true)
        }
        // The time-slot link appears only when `allowLink` is set. CLEAR_TOP together with
        // SINGLE_TOP brings an existing TimeSlotSelectionActivity in the task forward instead of
        // stacking a new copy.
        if(allowLink){
            clickLinkText = R.string.label_checkout_review_totals_pick_handover_window.getString()
            onLinkClicked {
                val intent = Intent(act, TimeSlotSelectionActivity::class.java)
                NoOpIntentConsumer(intent)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                act.startActivity(intent)
            }
        }

        onIconClicked {
            act.alertShow(
                R.string.label_checkout_review_totals_servicecost.getString(),
                R.string.label_checkout_review_totals_servicecost_info.getString()
            )
        }
    }
    if (layout == TotalPriceLayout.REVIEW)
        this.divider()

    // The comparison with true is needed because the flag is nullable. A null value is treated as
    // not home delivery, so no delivery row is added.
    if (session.isHomeDelivery == true) {
        this.priceItem(layout) {
            title = R.string.label_checkout_review_totals_delivery.getString()
            // When the delivery fee is missing, the row shows "0€" instead of an empty price.
            price = (cart.xTotalDeliveryFee?.toFormatPrice()) ?: "0€"
            if(allowLink){
                clickLinkText = R.string.label_checkout_review_totals_pick_handover_window.getString()
                onLinkClicked {
                    val intent = Intent(act, TimeSlotSelectionActivity::class.java)
                    NoOpIntentConsumer(intent)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    act.startActivity(intent)
                }
            }
            onIconClicked {
                act.alertShow(
                    R.string.label_checkout_review_totals_delivery.getString(),
                    R.string.label_checkout_review_totals_delivery_info.getString()
                )
            }

        }
        if (layout == TotalPriceLayout.REVIEW)
            this.divider()
    }
    // Boxes have no price yet, a placeholder is shown
    this.priceItem(layout) {
        title = R.string.label_checkout_review_totals_boxes.getString()
        price = "--"
        accessibilityInfo = R.string.accessibility_basket_sheet_box_info.getString()
        onIconClicked {
            act.alertShow(
                R.string.label_checkout_review_totals_boxes.getString(),
                R.string.label_checkout_review_totals_boxes_info.getString()
            )
        }
    }
}

/**
 * When branches are checked in order. Page 0 always gets 50 skeletons, even when `lastPage` is
 * also 0. The last page gets none. Any other page gets `amountToReplace` skeletons inside an `add`
 * block, and a count of 0 or less gives an empty range and adds nothing.
 */
fun CogoListAdapter.addSkeletons(lastPage: Int, currentPage: Int, amountToReplace: Int) {
    when (currentPage) {
        0 ->
            for (i in 1..50) articleSkeleton()
        lastPage -> {}
        else ->
            add {
                for (i in 1..amountToReplace) articleSkeleton()
            }
    }
}

/**
 * Uses the same page rules as `addSkeletons` but adds recipe skeleton rows.
 */
fun CogoListAdapter.addRecipeSkeletons(lastPage: Int, currentPage: Int, amountToReplace: Int) {
    when (currentPage) {
        0 ->
            for (i in 1..50) recipeSkeleton()
        lastPage -> {}
        else ->
            add {
                for (i in 1..amountToReplace) recipeSkeleton()
            }
    }
}

/**
 * For each visible free article, adds a discount-period header and then an article row. Hidden
 * articles are skipped completely unless `doShowOnApp` is true.
 */
fun CogoListAdapter.addFreeArticles(
    list: List<CatalogEntryView>,
    activity: FragmentActivity,
    doShowOnApp: Boolean = false,
    hidePromotions: Boolean = false,
    clicked: (CatalogEntryView) -> Unit = NoOpCatalogEntryConsumer


) = list.forEach { article ->
    if(article.doNotShowOnApp && !doShowOnApp) return@forEach
    this.header {
        // Fills the ||STARTDATE|| and ||ENDDATE|| placeholders from the first promotion's dates,
        // formatted as "d/M" (day/month without leading zeros). When there is no promotion or no
        // date, the placeholder becomes an empty string.
        title = R.string.label_free_promotions_header_discount_period.getString().replace("||STARTDATE||",article.promotions.firstOrNull()?.startDate?.dateFormater(requiredFormat = "d/M") ?: "").replace("||ENDDATE||", article.promotions.firstOrNull()?.endDate?.dateFormater(requiredFormat = "d/M") ?: "")
        textSize = 18f
    }
    // The row is configured by `FreeArticleLambda`, which receives the adapter, the click callback
    // and both visibility flags.
    this.article(FreeArticleLambda(article, this, doShowOnApp, clicked, activity, hidePromotions))
}

fun CogoListAdapter.addArticles(
    list: List<CatalogEntryView>,
    activity: FragmentActivity,
    doShowOnApp: Boolean = false,
    hidePromotions: Boolean = false,
    clicked: (CatalogEntryView) -> Unit = NoOpCatalogEntryConsumer


    ) = list.forEach { article ->
    if(article.doNotShowOnApp && !doShowOnApp) return@forEach
    // Same filter as `addFreeArticles`, but with no header. The row comes from `ArticleItemInit`.
    this.article(ArticleItemInit(article, this, doShowOnApp, clicked, activity, hidePromotions))
}

fun CogoListAdapter.addListArticles(
    list: List<CatalogEntryView>,
    doShowOnApp: Boolean = false,
    update: (OrderableArticle) -> Unit = NoOpOrderableArticleConsumer

) = list.forEach { article ->
    if(article.doNotShowOnApp && !doShowOnApp) return@forEach
    // An article row is added for every visible entry. Only entries whose
    // `ordereableOrUnavailable` is `CatalogArticleSealed.Orderable` get their article set and an
    // update handler attached.
    this.articleList { article.ordereableOrUnavailable.let { article -> if(article is CatalogArticleSealed.Orderable) {
        this.article = article
        // The second callback argument is ignored; only the article reaches `update`.
        onUpdateClicked { act, unit -> update(act) }
    } } }
}

/**
 * Unlike the other builders, this replaces every existing row with the espot rows. The empty `let`
 * makes the function return Unit.
 */
fun CogoListAdapter.espots(list: List<Espot>?, goToLandingsPage: (Espot) -> Unit) =
    replaceAll(EspotsLambda(list, goToLandingsPage)).let {  }

fun CogoListAdapter.articleDetail(article: CatalogArticle) =
    this.articleDetail { art = article }

fun CogoListAdapter.promotionStrapLines(act: FragmentActivity, article: OrderableArticle, changeUnit: () -> Unit) = run {
    // Promotions are shown in ascending `hierarchyValue` order, each followed by a full-length
    // divider. A single IntRef, starting at 0, is shared by every PromotionStrapConfig in this
    // call, so state written by one strap line is visible to the next.
    article.promotions.sortedBy { it.promoType.hierarchyValue }.also { val i = Ref.IntRef(); it.forEach { promo -> promotionStrapLine(PromotionStrapConfig(promo, article, act, changeUnit, i)); this.dividerFullLength() }}
    // The price2 strap line appears only when `hasPrice2` is set. Its click records Promotion as
    // the cart method before calling `changeUnit`, so the analytics value is already set while the
    // unit changes.
    if (article.hasPrice2) price2StrapLine { promoArticle = article; onClicked { SessionAnalytics.cart_method = CartMethod.Promotion; changeUnit() } }.also { this.dividerFullLength() }
    // The closing space is always added, even when there are no promotions. Because it is the last
    // expression in `run`, its result is the function's result.
    this.space(PromotionSpaceConfig)
}

fun CogoListAdapter.nutriscoreView(act: FragmentActivity, article: CatalogArticle) {
    // Nothing is added when the score is null or empty. Otherwise the rows are a header, the score
    // row (which opens NutriScoreActivity, reusing an existing instance), then a space.
    if (!article.nutriScore.isNullOrEmpty()) {
        this.header(NutriscoreHeaderConfig)
        this.nutriscore { value = article.nutriScore; onClicked {
            val intent = Intent(act, NutriScoreActivity::class.java)
            NutriscoreLaunchIntentConfig(intent)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            act.startActivity(intent)
        } }
        this.space(NutriscoreSpaceConfig)
    }
}

fun CogoListAdapter.ficView(act: FragmentActivity, article: CatalogArticle) {
    // The item and its trailing space are added only when the article has a non-empty
    // `techArticleId`.
    if (!article.techArticleId.isNullOrEmpty()) {
        this.item(block = FicViewItemConfig(act, article))
        this.space(FicViewSpaceConfig)
    }
}

fun CogoListAdapter.smoothScrollToSelected(recyclerView: RecyclerView?, article: CatalogEntryView) {
    if (recyclerView != null) {
        // Finds the first article row whose article equals the given one and snaps the list to
        // that position. A null RecyclerView does nothing.
        recyclerView.smoothSnapToPosition(itemsList.indexOfFirst { (it is ArticleItem) && it.article == article })
    }
}


fun CogoListAdapter.addCategories(list: List<AssortmentEntry>, onCategoryClick: (AssortmentEntry) -> Unit) {
    run {
        // Hidden categories are dropped unless session test visibility is on, in which case the
        // list passes through unfiltered.
        if (!session.testVisibility) list.filter { !it.containsCategoryAttribute(CategoryAttribute.IsNotShownOnApp) } else list
    }.apply{
        // This holds the last index of the filtered list. With 4 categories it is 3, so 3 dividers
        // are added; an empty list gives -1 and no rows at all.
        val sizeFilteredList = this.size-1
        forEachIndexed { id, category ->
            this@addCategories.item { title = category.name; showArrow = true; onClicked { onCategoryClick(category) } }
            if (id != sizeFilteredList) {
                this@addCategories.divider()
            }
        }
    }
}


/**
 * Always starts with the phone header. During checkout the phone and instruction rows are editable
 * inputs; otherwise they are read-only, and each appears only when its value is known.
 */
fun CogoListAdapter.addDeliveryInfo(
    phoneNumber: String?,
    instruction: String? = null,
    isCheckingOut: Boolean = true,
    phoneInfo: String = R.string.label_checkout_review_phone_number_info.getString(),
    setComment: (String) -> Unit = DeliveryInfoNoOpText,
    setPhoneNumber: (String) -> Unit = DeliveryInfoNoOpTextAlt,
) {
    this.header(DeliveryPhoneHeader)
    if (phoneNumber != null) {
        text {
            info = phoneInfo
        }
        if (isCheckingOut) {
            addInputPhone {
                phoneInputType = PhoneInputType.FULL_NUMBER_CIRCLE
                // This assumes the number is at least 3 characters long, since a shorter string
                // makes `substring` throw. For "+32123", the first 3 characters, "+32", become the
                // country code and "123" becomes the number.
                countryCode = phoneNumber.substring(0, 3)
                phoneNum = phoneNumber.substring(3)
                // A null selection is passed on as an empty string, so `setPhoneNumber` never
                // receives null.
                onSelect { setPhoneNumber(it.orEmpty()) }
            }
            // This second input starts from the number and country code held in `DeliveryInfo`,
            // not from `phoneNumber`.
            addInputPhone {
                phoneInputType = PhoneInputType.EDIT_NUMBER_CIRCLE
                phoneNum = DeliveryInfo.phone
                countryCode = DeliveryInfo.countryCode
                onSelect { setPhoneNumber(it.orEmpty()) }
            }
        } else {
            addPhoneNumberItem(phoneNumber)
        }
    } else {
        // With no known number outside checkout, only the phone header is shown.
        if (isCheckingOut) {
            text(DeliveryEmptyPhoneInfo)
            addInputPhone {
                phoneInputType = PhoneInputType.EDIT_NUMBER
                onSelect { setPhoneNumber(it.orEmpty()) }
            }
        }
    }
    if (isCheckingOut) {
        header(DeliveryInstructionsHeader)
        addInputCharacters {
            text = instruction
            hint = R.string.label_checkout_review_instructions_hint.getString()
            onChange { setComment(it) }
        }
    } else {
        // Outside checkout, the instructions header and text are added only when an instruction
        // exists.
        instruction?.let {
            header(DeliveryInstructionsHeader)
            text { info = it }
        }
    }
}

/**
 * The row is not tappable and simply shows the number.
 */
fun CogoListAdapter.addPhoneNumberItem(number: String) =
    this.item {
        title = R.string.label_checkout_review_phone_number.getString()
        isTappable = false
        info = number
    }

/**
 * Shows the first selected contact's full address line. A floor label is added below only when
 * that entry's `isFloor` is true. A null contact leaves both fields unset.
 */
fun CogoListAdapter.addHomeDeliveryAddress(contact: ContactInfoResponse?) =
    this.item {
        title = R.string.label_delivery_address_detail_title.getString()
        isTappable = false
        if (contact != null) {
            info = contact.contactInfo?.firstOrNull { it.isSelected }?.fullAddressLine
            bottomInfo = (
                if (contact.contactInfo.firstOrNull { it.isSelected }?.isFloor == true)
                    R.string.label_home_delivery_add_address_floor.getString() else null
            )
        }
    }

fun CogoListAdapter.addPickupPointAddress() = this.item(block = PickupPointAddressLambda())

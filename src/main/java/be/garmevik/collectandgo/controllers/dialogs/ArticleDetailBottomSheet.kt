/*
 * Shows one orderable catalog article in a bottom sheet and lets the user choose a unit and
 * quantity, then add, change or remove it in the basket. instance packs the article and flags into
 * arguments, and onCreate reads them back. onCreateDialog inflates the separate button bar
 * (customView). loadView, which runs on every resume and after basket events, wires that bar,
 * fills the details list and picks a bar mode. Quantity changes edit article in place and restart
 * a one-second Timer, so several quick taps lead to one follow-up task. Basket results come back
 * as bus events, whose subscriptions are all removed in onStop.
 */
package be.garmevik.collectandgo.controllers.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.extensions.KeyboardEditText
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.ProductPage
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.CatalogArticle
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed
import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation
import be.garmevik.collectandgo.model.enums.BasketAction
import be.garmevik.collectandgo.model.events.ApplyPromotionEvent
import be.garmevik.collectandgo.model.events.ArticleAmountChangedEvent
import be.garmevik.collectandgo.model.events.RefreshBottomSheet
import be.garmevik.collectandgo.model.events.StopSpinnerEvent
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.utilities.CartMethod
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.views.ButtonIconView
import be.garmevik.collectandgo.views.PaintCodeButtonView
import be.garmevik.collectandgo.webservices.BasketControllerSync

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalreza.framework.extensions.disable
import com.dalreza.framework.extensions.enable
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.hideKeyBoard
import com.dalreza.framework.extensions.invisible
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko.alert
import org.jetbrains.anko.textColor
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.onLongClick
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.getFormatFloat
import be.garmevik.collectandgo.extensions.onImeBack
import be.garmevik.collectandgo.extensions.showToast
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll

/**
 * The button bar shows one mode at a time. The start mode has either the add button or, for
 * toggleable articles, two unit buttons. The tile mode (cl_article_tile) has the quantity field,
 * the unit label and the increase and decrease buttons.
 */
class ArticleDetailBottomSheet : BaseBottomSheetDialogFragment() {

    override val screen: Screen.PRODUCT_DETAIL = Screen.PRODUCT_DETAIL
    /**
     * Layout of the sheet body holding the details list; the button bar comes from view_buttons
     * and is reached through customView, not view.
     */
    override val contentlayout = R.layout.bottom_sheet_article_details

    /**
     * Mutable: unit and quantity buttons change its currentUnit and currentQuantity in place.
     * onResume and a failed basket update replace it with ordereableOrUnavailable, but only when
     * that result is still Orderable.
     */
    internal lateinit var article: CatalogArticleSealed.Orderable
    /**
     * Set true by changeUnit and false when updateView sees a zero quantity; addItem orders only
     * while this is true and deleteItem is false.
     */
    private var addToBasket = false
    /**
     * Reset at the start of every updateView and set again there when the quantity reaches zero
     * for an article already in the cart; addItem then deletes instead of ordering.
     */
    private var deleteItem = false
    private var zeroQuantity = false
    /**
     * True from the moment an order is sent until a StopSpinnerEvent arrives; while true, tapping
     * the unit label does not toggle the unit.
     */
    internal var isLoading = false
    lateinit var customView: View
    internal var hidePromotions: Boolean = false
    /**
     * When true, the first start-mode draw of a non-toggleable article clicks the add button once;
     * cleared after that click, or by loadBottomButton if the article is already in the cart.
     */
    private var startingPosition = false
    /**
     * When true, the sheet dismisses itself as soon as it is paused.
     */
    private var openedFromLists = false
    /**
     * Its shop code is the fallback shop when ordering and the key when looking up the article's
     * basket entry.
     */
    internal var orderItem: OrderItem? = null
    /**
     * Stored by show after the sheet is shown; the default does nothing.
     */
    private var onDismissed: (productSelected: CatalogEntryView) -> Unit = { }
    /**
     * Rebuilt on every loadView from ArticleDetailRowsBuilder.
     */
    internal lateinit var adapterArticleDetail: CogoListAdapter
    /**
     * At most one pending timer; startTimer cancels the old one before scheduling a new one.
     */
    internal var timer: Timer? = null

    //Cleared by a long press on decrease, so the click that follows it does not change the quantity
    private var isNotLongPressed = true

    //Set once loadView has subscribed to the bus, cleared in onStop when every subscription is removed
    private var isSubscribed = false

    //Delay in milliseconds before the timer task runs after the last quantity change
    private val clickDelay = 1000L

    /**
     * Reads the arguments that instance wrote. If the article is missing, the exception is logged
     * and the sheet dismisses. If the arguments are null, article stays uninitialised. The
     * analytics block then throws on the lateinit read, and loadView guards against the same case
     * with isInitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            arguments?.let{
                article = it.getParcelable(ARTICLE) ?: throw Exception("Article is missing on BottomSheet")
                orderItem = it.getParcelable(ORDER_ITEM)
                hidePromotions = it.getBoolean(HIDE_PROMOTION)
                startingPosition = it.getBoolean(OPEN_ADD_QUANTITY)
                openedFromLists = it.getBoolean(OPEN_FROM_FAVORITE_LIST)
            }
        } catch (e: Exception){
            e.logException()
            dismiss()
        }

        try {
            // Analytics failures are only logged so they cannot stop the sheet from opening.
            SessionAnalytics.productView = article
            CogoAnalytics.trackEvent(Event.PRODUCT_CLICK_EVENT)
            CogoAnalytics.trackEvent(Event.PRODUCT_DETAIL_VIEW)
        } catch (e: Exception){
            e.logException()
        }
    }


    /**
     * customView is inflated here, before any loadView call, because every button bar lookup goes
     * through it. Showing the dialog is handed to a listener that gets both this fragment and the
     * dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        customView = dialog.layoutInflater.inflate(R.layout.view_buttons, null)
        dialog.setOnShowListener(ArticleDetailSheetShowListener(this, dialog))
        return dialog
    }

    /**
     * Runs on resume and again after basket events, so every step must be safe to repeat: click
     * setters replace the previous handler, and the bus is subscribed only once per start. It
     * requires view to exist, since each view!! throws otherwise.
     */
    public override fun loadView() {
        view!!.findViewById<ButtonIconView>(R.id.btn_add_to_list).show()
        SessionAnalytics.currentpage = ProductPage.PRODUCT_DETAIL.productPagename
        SessionAnalytics.basicVarCurrentPage = screen.screenName

        if (!this::article.isInitialized) {
            activity?.showToast("Please try again")
            return
        }
        val btnAddFavourites = view!!.findViewById<ButtonIconView>(R.id.btn_add_to_list)
        btnAddFavourites.isSelected = article.isFavourite
        btnAddFavourites.onClick { openAddToList() }
        val btnAddRemark = customView.findViewById<ButtonIconView>(R.id.btn_remark)
        // The remark button shows as selected when the comment's first element holds text.
        btnAddRemark.isSelected = !article.getComment()?.first.isNullOrEmpty()
        btnAddRemark.onClick { openAddComment() }
        val btnDelete: View = customView.findViewById(R.id.btn_delete)
        // The trash button is visible only while the article is in the cart for its own shop code.
        btnDelete.invisible(!article.isInCart(article.shopCode))
        btnDelete.onClick { deleteViaTrashCan() }

       // loadView runs again on resume and from these handlers, so it subscribes only once per start.
       // Bus.unsubscribe in onStop clears every subscription for this fragment.
       if (!isSubscribed) {
       isSubscribed = true
       // Cases are checked in order. START is ignored. A FAILURE on anything but Remove reloads
       // the article and redraws, while a FAILURE on Remove does nothing. A successful Remove
       // redraws. Anything else compares the basket quantity with the typed one.
       Bus.subscribe<UpdateArticleEvent>(this) {
            when {
                it.animation === AddToBasketAnimation.START ->{
                    //nothing to update while the animation starts
                }
                it.animation === AddToBasketAnimation.FAILURE -> {
                    if (it.action != BasketAction.Remove) {
                        // Falls back to the current article when the refreshed one is no longer
                        // Orderable.
                        article = (article.ordereableOrUnavailable as? CatalogArticleSealed.Orderable ?: article)
                        stopSpinnerAndHideOverlay()
                        loadView()
                    }
                }
                it.action === BasketAction.Remove -> {
                    stopSpinnerAndHideOverlay()
                    loadView()
                }
                else -> {
                    if (it.action === BasketAction.Add
                            || it.action === BasketAction.ChangeQuantity) {
                        // Takes the quantity the session basket now holds for the event's article,
                        // keeping the local value if the basket has none.
                        article.currentQuantity = session.getQuantityFromBasket(it.article)?.toFloat() ?: article.currentQuantity
                    }
                    try {
                        // A decimal comma is accepted, so "1,5" is read as 1.5. Text that does not
                        // parse throws, and the catch below only logs it, leaving the view as it
                        // was.
                        val amountInEditText =
                                customView.findViewById<KeyboardEditText>(R.id.et_value).text.toString().replace(",", ".").toFloat()
                        // When basket and field agree, both buttons are disabled and complexView
                        // finishes the change; its updateView enables them again. A mismatch means
                        // another change is still pending, so a new delay starts.
                        if (article.currentQuantity == amountInEditText) {
                            //Quantity did not actually change, so we simply revert/finish the operation
                            customView.findViewById<ButtonIconView>(R.id.btn_increase).disable()
                            customView.findViewById<ButtonIconView>(R.id.btn_decrease).disable()
                            complexView()
                        } else {
                            startTimer()
                        }
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
            }
        }
        // Full redraw of list and bar when another part of the app asks for a refresh.
        Bus.subscribe<RefreshBottomSheet>(this) {
                    stopSpinnerAndHideOverlay()
                    loadView()
                    updateView()
        }
        // Ends the loading state so the unit label responds again, and redraws the bar for the
        // cart state.
        Bus.subscribe<StopSpinnerEvent>(this) {
            isLoading = false
            loadBottomButton()
        }
        }
        val btnAddList = view!!.findViewById<ButtonIconView>(R.id.btn_add_to_list)
        // Hidden, not removed, so the layout keeps its space when the article cannot be a
        // favourite.
        btnAddList.invisible(!article.allowedAsFavourite)

        adapterArticleDetail = view!!.findViewById<RecyclerView>(R.id.rv_article_details).cogoList()
        adapterArticleDetail.replaceAll(ArticleDetailRowsBuilder(this))

        // Starts from the quantity already ordered, if any; otherwise keeps the local quantity.
        article.currentQuantity = article.orderQuantity() ?: article.currentQuantity
        loadListeners()
        loadBottomButton()


    }

    /**
     * Labels both unit buttons only when a second unit exists, using piecesPerPack in each name.
     * The content descriptions join the add-to-basket text with whatever tv_unit_name holds, so
     * they must be built after the names are set.
     */
    override fun localize() {
        super.localize()
        article.possibleUnits.second?.let { extraUnit ->
            val one = customView.findViewById<View>(R.id.cl_unit_one)
            one.findViewById<TextView>(R.id.tv_unit_name).apply { text = article.possibleUnits.first.selectionName(article.piecesPerPack) }
            val two = customView.findViewById<View>(R.id.cl_unit_two)
            two.findViewById<TextView>(R.id.tv_unit_name)
                    .apply { text = extraUnit.selectionName(article.piecesPerPack) }
        }
        title = R.string.label_products_detail_info_title
        customView.findViewById<TextView>(R.id.tv_add_article).apply { text = R.string.label_products_detail_add_to_basket.getString() }
        customView.findViewById<KeyboardEditText>(R.id.et_value).apply { textColor = PaintCode.cogo_blue }
        customView.findViewById<View>(R.id.cl_unit_one)
                .findViewById<ButtonIconView>(R.id.biv_increase_unit).contentDescription =
                R.string.accessibility_article_add_to_basket.getString() +
                customView.findViewById<View>(R.id.cl_unit_one).findViewById<TextView>(R.id.tv_unit_name).text
        customView.findViewById<View>(R.id.cl_unit_two)
                .findViewById<ButtonIconView>(R.id.biv_increase_unit).contentDescription =
                R.string.accessibility_article_add_to_basket.getString() +
                customView.findViewById<View>(R.id.cl_unit_two).findViewById<TextView>(R.id.tv_unit_name).text
    }

    override fun localizeAccessibility() {
        super.localizeAccessibility()
        view!!.findViewById<ButtonIconView>(R.id.btn_add_to_list).contentDescription =
                R.string.accessibility_article_add_to_list.getString()
        customView.findViewById<PaintCodeButtonView>(R.id.pcv_background_add_article).contentDescription =
                R.string.accessibility_article_add_to_basket.getString()
    }
    /**
     * This subscription is made on every start and dropped with all others in onStop, so it is
     * never held twice.
     */
    override fun onStart() {
        super.onStart()
        Bus.subscribe<ApplyPromotionEvent>(this) { event ->
            changeUnit()

            // Expresses the promotion minimum in the article's current unit so it can be compared
            // with currentQuantity. If the event's article is not a CatalogArticle, the raw
            // minimum is used.
            val amount: Float = (event.article as? CatalogArticle)?.convert(event.minimalQuantityForPromoUnit, event.promoUnit, article.currentUnit) ?: event.minimalQuantityForPromoUnit

            // For an article in the cart the quantity is only raised: with amount 3, a quantity of
            // 2 becomes the promotion minimum in the promotion unit, while 4 stays. An article not
            // in the cart always takes the promotion unit and minimum.
            if (article.isInCart(article.shopCode)) {
                if (article.currentQuantity < amount) {
                    article.currentUnit = event.promoUnit
                    article.currentQuantity = event.minimalQuantityForPromoUnit
                    updateView()
                    Bus.post(ArticleAmountChangedEvent(article.currentQuantity, article.currentUnit))
                }
            } else {
                article.currentUnit = event.promoUnit
                article.currentQuantity = event.minimalQuantityForPromoUnit
                updateView()
                Bus.post(ArticleAmountChangedEvent(article.currentQuantity, article.currentUnit))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Picks up changes made elsewhere, such as in the basket, before the redraw.
        article = (article.ordereableOrUnavailable as? CatalogArticleSealed.Orderable ?: article)
        loadView()
    }

    override fun onPause() {
        super.onPause()

        if (openedFromLists){
            dismiss()
        }
    }

    override fun onStop() {
        super.onStop()
        // Removes every bus subscription of this fragment; resetting isSubscribed lets the next
        // loadView subscribe again.
        Bus.unsubscribe(this)
        isSubscribed = false
        SessionAnalytics.currentItem = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter so the list holds no reference to it after the view is gone.
        view!!.findViewById<RecyclerView>(R.id.rv_article_details).adapter = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // After a successful time slot selection, the add is tried again with the same local
            // quantity.
            SELECT_TIME_REQUEST -> if (Activity.RESULT_OK == resultCode) {
                addItem()
            }
            // Runs fetchAndAddItem inside a coroutine on the main dispatcher, whatever the result
            // code.
            SELECT_HOP -> GlobalScope.launch(Dispatchers.Main){ fetchAndAddItem() }
        }
    }

    /**
     * Wires every control in the button bar. It ends with localize because the unit buttons'
     * labels and descriptions are set there.
     */
    private fun loadListeners() {
        // Choosing the first unit switches to it and resets to baseQuantity. The change is posted,
        // redrawn and debounced.
        customView.findViewById<View>(R.id.cl_unit_one).findViewById<ButtonIconView>(R.id.biv_increase_unit)
                .onClick {
                    changeUnit(article.possibleUnits.first)
                    article.currentQuantity = article.baseQuantity
                    Bus.post(ArticleAmountChangedEvent(article.currentQuantity, article.currentUnit))
                    updateView()
                    startTimer()
                }
        // Unit and quantity change only when a second unit exists, but the post, the redraw and
        // the timer happen either way.
        customView.findViewById<View>(R.id.cl_unit_two).findViewById<ButtonIconView>(R.id.biv_increase_unit)
                .onClick {
                    article.possibleUnits.second?.let {
                        changeUnit(it)
                        article.currentQuantity = article.baseQuantity
                    }
                    Bus.post(ArticleAmountChangedEvent(article.currentQuantity, article.currentUnit))
                    updateView()
                    startTimer()
                }
        // The first add always starts at baseQuantity in the current unit. changeUnit then shows
        // the tile and redraws.
        customView.findViewById<PaintCodeButtonView>(R.id.pcv_background_add_article).onClick {
            SessionAnalytics.cart_method = CartMethod.Button
            article.currentQuantity = article.baseQuantity
            changeUnit()
            Bus.post(ArticleAmountChangedEvent(article.currentQuantity, article.currentUnit))
            startTimer()
        }
        customView.findViewById<ButtonIconView>(R.id.btn_decrease).onClick {
            // A long press sets isNotLongPressed to false, and the click delivered after it only
            // restores the flag, so the deleted article's quantity is not decremented as well.
            if(isNotLongPressed) {
                SessionAnalytics.cart_method = CartMethod.PlusMin
                article.decrementQuantity()
                updateView()
                startTimer()
            }else{
                isNotLongPressed = true
            }
        }

        customView.findViewById<ButtonIconView>(R.id.btn_decrease).onLongClick {
            // Deletion goes through deleteItem, which may stop to ask for confirmation on an
            // amendable order.
            isNotLongPressed = false
            SessionAnalytics.cart_method = CartMethod.Removal
            deleteItem()
        }
        customView.findViewById<ButtonIconView>(R.id.btn_increase).onClick {
            SessionAnalytics.cart_method = CartMethod.PlusMin
            article.incrementQuantity()
            updateView()
            startTimer()
        }
        // Ending the edit drops focus but keeps the field focusable by touch, hides the keyboard
        // and submits. Returning true consumes the action.
        customView.findViewById<KeyboardEditText>(R.id.et_value).setOnEditorActionListener { _, _, _ ->
                    customView.findViewById<KeyboardEditText>(R.id.et_value).isFocusable = false
                    customView.findViewById<KeyboardEditText>(R.id.et_value).isFocusableInTouchMode = true
                    customView.findViewById<KeyboardEditText>(R.id.et_value).hideKeyBoard()
                    onSubmit()
                    true
                }
        customView.findViewById<KeyboardEditText>(R.id.et_value).clearFocus()
        // Leaving the field with the back key submits too, so a typed value is never lost
        // silently.
        customView.findViewById<KeyboardEditText>(R.id.et_value).onImeBack { onSubmit() }
        localize()
    }

    /**
     * The timer restarts before parsing, so even an invalid entry starts a new delay. Invalid text
     * is replaced with the current quantity.
     */
    private fun onSubmit() {
        SessionAnalytics.cart_method = CartMethod.Typed
        startTimer()
        customView.findViewById<KeyboardEditText>(R.id.et_value).clearFocus()
        val formatFloat: Float? = customView.findViewById<KeyboardEditText>(R.id.et_value).text.toString().getFormatFloat()
        if (formatFloat==null) {
            customView.findViewById<KeyboardEditText>(R.id.et_value).setText(article.currentQuantity.toString())
            updateView()
        } else {
            // The quantity is read back after setQuantity, so the view and the event show the
            // value the article kept.
            article.setQuantity(formatFloat)
            val quantity = article.currentQuantity
            updateView()
            // The third argument is true when the kept quantity is at least one step; for example,
            // step 1 and quantity 0.5 give false.
            Bus.post(ArticleAmountChangedEvent(article.currentQuantity, article.currentUnit, quantity >= article.getStep()))
        }
    }

    /**
     * With mealboxFlow, the session catalog, when set, replaces the article's catalog before
     * ordering.
     */
    internal fun addItem(mealboxFlow: Boolean=false) {
        if (mealboxFlow) {
            article.catalogId = session.catalogId ?: article.catalogId
        }

        // Three outcomes: order when a unit has been chosen and no delete is pending, delete when
        // the quantity reached zero, otherwise nothing. The delete runs only if the article has a
        // basket entry.
        if (addToBasket && !deleteItem) {
            validateInput({
                zeroQuantity = false
                preAddArticle()
            }, {
                InvalidQuantityNoOp()
            }, {
                PickupPointOrTimeSlotPrompt(this)()
            })
        } else if (deleteItem){
            if (article.getAsCartBasketModel(orderItem?.shop?.code) != null) {
                deleteOrder()
            }
        }
    }

    /**
     * Runs only when the article has a basket entry. If deleteOrder is waiting for the user's
     * confirmation it returns at once and nothing local changes. Otherwise the quantity is
     * cleared, the bar returns to start mode and the trash button hides.
     */
    internal fun deleteItem() {
        if (article.getAsCartBasketModel(orderItem?.shop?.code) != null) {
            if (!deleteOrder()) return
            article.clearQuantity()
            loadBottomButton(true)
            customView.findViewById<ButtonIconView>(R.id.btn_delete).invisible()
            updateView()
            loadBottomButton(true)
            stopSpinnerAndHideOverlay()
        }
    }

    /**
     * The default argument is the current unit, so calling without one never toggles. The article
     * has at most two units, so toggling once moves to the clicked unit.
     */
    internal fun changeUnit(clickedUnit: QuantityUnit = article.currentUnit) {
        if (article.currentUnit != clickedUnit) {
            article.toggleUnit()
        }
        hideAllModes()
        updateView()
        // Marks that the user has chosen an amount, which addItem requires before it orders.
        addToBasket = true
        customView.findViewById<AppCompatTextView>(R.id.tv_unit)
                .apply { textColor = if (article.hasToggleableUnit) PaintCode.cogo_blue else PaintCode.cogo_black }
        if (article.hasToggleableUnit) {
            customView.findViewById<AppCompatTextView>(R.id.tv_unit).onClick {
                if (!isLoading) {
                    article.toggleUnit()
                    updateView()
                    startTimer()
                }
            }
        }
        customView.findViewById<View>(R.id.cl_article_tile).show()
    }

    /**
     * Writes the displayed quantity and unit, then handles zero. Zero resets the quantity to
     * baseQuantity. An article in the cart goes back to start mode with deleteItem set, so the
     * next addItem removes it; one not in the cart only redraws the bar. Finally both buttons are
     * enabled again.
     */
    internal fun updateView() {
        customView.findViewById<KeyboardEditText>(R.id.et_value).setText(article.displayQuantity)
        customView.findViewById<AppCompatTextView>(R.id.tv_unit).text = article.displayUnit
        // The suffix is added only when the unit label is tappable, so screen readers announce it
        // as a control.
        val s = if (article.hasToggleableUnit) " knop" else ""
        customView.findViewById<AppCompatTextView>(R.id.tv_unit).contentDescription =
                article.displayUnit + s
        deleteItem = false

        // Example: baseQuantity 1 and quantity 1, decrement to 0: the field shows the old text,
        // the quantity becomes 1 again, and for a cart article deleteItem is set.
        if (article.currentQuantity == 0F) {
            zeroQuantity = true
            addToBasket = false
            article.currentQuantity = article.baseQuantity
            if (article.isInCart(article.shopCode)) {
                view!!.findViewById<LinearLayout>(R.id.ll_tile).hide()
                view!!.findViewById<View>(R.id.v_basket).hide()
                deleteItem = true
                goToStart()
            } else {
                loadBottomButton()
            }
        } else zeroQuantity = false

        customView.findViewById<ButtonIconView>(R.id.btn_increase).enable()
        customView.findViewById<ButtonIconView>(R.id.btn_decrease).enable()
    }


    internal fun stopSpinnerAndHideOverlay() {
        // The third argument is false here; complexView posts the same event with !deleteItem
        // instead.
        Bus.post(StopSpinnerEvent(article.currentQuantity, article.currentUnit, false))
    }

    /**
     * An amount above the unit maximum goes to error. Text that does not parse as a number also
     * goes to error.
     */
    private fun validateInput(success: () -> Unit, error: () -> Unit, selectTimeSlot: () -> Unit) {
        // A decimal comma is accepted; text that is not a number returns error() at once.
        val amount: Float =
                customView.findViewById<KeyboardEditText>(R.id.et_value).text.toString().replace(",", ".").toFloatOrNull()
                        ?: return error()
        // The unit's maximum is inclusive: with max 99, 99 passes and 100 goes to error.
        if (amount <= article.currentUnit.getMax()) {
            try {
                article.currentQuantity = amount
                // Live stock articles need a handover date; others need a pickup point. Without
                // it, the user is asked for a time slot instead of ordering.
                if (article.isLiveStockCheck) {
                    if (session.handoverDate == null)
                        selectTimeSlot()
                    else
                        success()
                } else {
                    if (session.pickupPointId == null)
                        selectTimeSlot()
                    else
                        success()
                }
            } catch (e: NumberFormatException) {
                error()
            }
        } else {
            error()
        }
    }

    private fun preAddArticle() {
        // Without a basket the user is told no handover point is chosen, and nothing is ordered.
        if (session.cartBasketModel == null) {
            val createHopDialog = requireActivity().alert(R.string.error_no_handoverpoint_selected.getString(), null,
                    PreAddArticleAlert(this))
            createHopDialog.show()
            return
        }
        if (session.isPreAmendAndPreNew) {
            // If there is no amendable order, nothing happens at all.
            session.lastAmendableOrder?.let { order ->
                val parts = R.string.label_add_to_basket_pick_reservation_info.getString().split("||INFO||")
                val message = SpannableStringBuilder().append(parts[0])
                val boldStart = message.length
                message.append(" ${order.handoverAppointmentText} ")
                message.setSpan(StyleSpan(Typeface.BOLD), boldStart, message.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                alertShow(titleMsg = R.string.label_add_to_basket_pick_reservation_title.getString(),
                        bodyMsg = message.append(parts[1]),
                        positiveText = R.string.label_add_to_basket_pick_reservation_new.getString(),
                        possitiveBtn = {
                            dismiss()
                            (article as OrderableArticle).order(shopCode = article.shopCode ?: orderItem?.shop?.code, catalogId = article.catalogId)
                        },
                        negativeText = R.string.label_add_to_basket_pick_reservation_current.getString(),
                        negativeBtn = PreAddArticleHandler(order, this))
            }
        } else {
            // Set before the order so the unit label stays locked until a StopSpinnerEvent
            // arrives.
            isLoading  = true
            (article as OrderableArticle).order(shopCode = article.shopCode ?: orderItem?.shop?.code, catalogId = article.catalogId)
        }
    }

    /** False when the delete waits for the user to confirm cancelling the reservation. */
    private fun deleteOrder(): Boolean {
        // Deleting the last item of an amended order asks first and returns false. The delete then
        // happens only in the confirm button, while aborting just clears deleteItem. Every other
        // case deletes at once and returns true, even when no basket entry is found.
        if (session.isAmendOrder) {
            if (session.cartBasketModel?.cartBasketItems?.let { it.size == 1 } == true) {
                alertShow(
                        bodyMsg = R.string.label_reservations_amendable_cancel_reservation_last_item_warning.getString(),
                        positiveText = R.string.label_warning_reservation_cancel_confirm.getString(),
                        possitiveBtn = {
                            deleteItem = false
                            dismiss()
                            this@ArticleDetailBottomSheet.dismiss()
                            article.getAsCartBasketModel(orderItem?.shop?.code)?.let {
                                BasketControllerSync.deleteOrder(it,article.productId, it.orderItemId)
                            }
                        },
                        negativeText = R.string.label_warning_reservation_cancel_abort.getString(),
                        negativeBtn = {
                            deleteItem = false
                        }
                )
                return false
            }
        }

        article.getAsCartBasketModel(orderItem?.shop?.code)?.let {
            BasketControllerSync.deleteOrder(it, article.productId, it.orderItemId)
        }
        return true
    }

    private fun loadBottomButton(goToStart: Boolean = false) {
        hideAllModes()
        // An article in the cart gets the quantity tile through changeUnit, which also sets
        // addToBasket. goToStart = true forces start mode after a delete, even while the cart
        // still lists the item.
        if (article.isInCart(article.shopCode) && !goToStart) {
            changeUnit()
            customView.findViewById<AppCompatTextView>(R.id.tv_unit)
                    .apply { textColor = if (article.hasToggleableUnit) PaintCode.cogo_blue else PaintCode.cogo_black }
            // Clearing it here keeps goToStart from clicking the add button later for an article
            // already in the cart.
            if (startingPosition) {
                startingPosition = false
            }
        } else {
            customView.findViewById<ButtonIconView>(R.id.btn_delete).invisible()
            goToStart()
        }
    }

    private fun goToStart() {
        hideAllModes()
        hideOverlay()
        // Toggleable articles show one button per unit; others show the single add button.
        if (article.hasToggleableUnit) {
            customView.findViewById<View>(R.id.cl_unit_one).show()
            customView.findViewById<View>(R.id.cl_unit_two).show()
        } else {
            customView.findViewById<View>(R.id.cl_add_article).show()
            if (startingPosition) {
                // Opens straight into the quantity tile when the sheet was created with
                // openAddQuantity; clearing the flag makes this happen once.
                customView.findViewById<PaintCodeButtonView>(R.id.pcv_background_add_article).performClick()
                startingPosition = false
            }
        }
    }

    private fun hideUnits() {
        customView.findViewById<View>(R.id.cl_unit_one).hide()
        customView.findViewById<View>(R.id.cl_unit_two).hide()
    }

    private fun hideAllModes() {
        customView.findViewById<View>(R.id.cl_article_tile).hide()
        hideUnits()
        customView.findViewById<View>(R.id.cl_add_article).hide()
    }

    private fun hideOverlay() {
        // The overlay lives in the detail row, which the list has not laid out on the first load.
        view!!.findViewById<LinearLayout>(R.id.ll_tile)?.hide()
        view!!.findViewById<View>(R.id.v_basket)?.hide()
    }

    fun show(manager: FragmentManager, onDismissBlock: (productSelected: CatalogEntryView) -> Unit) {
        // The callback is stored only after the sheet is shown.
        super.show(manager, tag)
        this.onDismissed = onDismissBlock
    }

    /**
     * Debounce: each call cancels the pending timer and schedules a fresh task clickDelay later.
     * Taps at 0, 0.4 and 0.9 s lead to one task at about 1.9 s. The task runs on the Timer's own
     * thread, not the UI thread.
     */
    internal fun startTimer() {
        timer?.let { it.cancel(); timer = null }
        if (timer == null) {
            timer = Timer("AMOUNT_TIMER")
            timer?.schedule(createTimerTask(), clickDelay)
        }
    }

    /**
     * A new task is made each time because a java.util.TimerTask cannot be scheduled twice, and a
     * cancelled Timer cannot take new tasks.
     */
    private fun createTimerTask(): TimerTask = ArticleDetailBottomSheetTimerTask(this)

    private fun complexView() {
        // Hops to the UI thread because it can be reached from the timer thread. The trash button
        // is hidden when the quantity is not positive or a delete is pending.
        requireActivity().runOnUiThread {
            Bus.post(StopSpinnerEvent(article.currentQuantity, article.currentUnit, !deleteItem))
            customView.findViewById<ButtonIconView>(R.id.btn_delete).invisible(!(article.currentQuantity > 0) || deleteItem)
            updateView()
        }
    }

    companion object {
        private const val ARTICLE = "article"
        private const val ORDER_ITEM = "orderItem"
        private const val HIDE_PROMOTION = "hidePromotion"
        private const val OPEN_ADD_QUANTITY = "openAddQuantity"
        private const val OPEN_FROM_FAVORITE_LIST = "openFromFavoriteLists"
        /**
         * Request codes matched in onActivityResult: time slot selection and handover point
         * selection.
         */
        const val SELECT_TIME_REQUEST = 123
        const val SELECT_HOP = 124

        /**
         * Every value goes into the arguments so it survives the fragment being recreated;
         * onCreate reads them back under the same keys.
         */
        fun instance(article: CatalogArticleSealed.Orderable, order: OrderItem?, openAddQuantity: Boolean, openFromFavoriteLists: Boolean, hidePromotions: Boolean): ArticleDetailBottomSheet {
            val fragment = ArticleDetailBottomSheet()
            val args = Bundle()
            args.putParcelable(ARTICLE, article)
            args.putParcelable(ORDER_ITEM, order)
            args.putBoolean(OPEN_ADD_QUANTITY, openAddQuantity)
            args.putBoolean(OPEN_FROM_FAVORITE_LIST, openFromFavoriteLists)
            args.putBoolean(HIDE_PROMOTION, hidePromotions)
            fragment.arguments = args
            return fragment
        }
    }
}

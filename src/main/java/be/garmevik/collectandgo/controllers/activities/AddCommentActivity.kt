/*
 * Lets the user write a comment for one product and choose whether it applies only to this
 * reservation or permanently. The two PaintCodeView check marks act as a two-way choice: each
 * row's click shows one mark and hides the other. localize restores the current text and choice
 * from the matching cart item or, failing that, from the session. setComment stores the result
 * while a spinner is shown, then closes the screen. If the product is not in the cart, the result
 * goes into session.comments; otherwise it is sent to the web service and the basket is reloaded.
 */
package be.garmevik.collectandgo.controllers.activities

import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.noEmojis
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.cart.CartBasketItem
import be.garmevik.collectandgo.model.cart.CommentBody
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.views.ButtonIconView
import be.garmevik.collectandgo.views.PaintCodeView
import be.garmevik.collectandgo.webservices.BasketControllerSync
import be.garmevik.collectandgo.wcsAuthenticatedService

import com.dalreza.framework.extensions.bold
import com.dalreza.framework.extensions.show
import com.dalreza.framework.extensions.string

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.sdk25.coroutines.onClick

class AddCommentActivity : CogoToolbarActivity() {
    override val layout: Int = R.layout.activity_add_comment
    override val screen = Screen.PRODUCT_ADD_REMARK

    /**
     * Both ids come from intent extras with !!, so the activity throws on first access if it was
     * started without ARTICLE or ORDER_ITEM_ID.
     */
    private val article: String by lazy { intent.getStringExtra(ARTICLE)!! }
    private val itemId: String by lazy { intent.getStringExtra(ORDER_ITEM_ID)!! }

    /**
     * Computed once on first use; a cart item matches when its productId equals either the item id
     * or the article.
     */
    private val articleFromCart: CartBasketItem? by lazy {
        session.cartBasketModel?.cartBasketItems?.firstOrNull { it.productId == itemId || it.productId == article }
    }

    override val startEnterAnim: Int? = R.anim.slide_in_right
    override val startExitAnim: Int? = R.anim.slide_out_left
    override val finishEnterAnim: Int? = R.anim.slide_in_left
    override val finishExitAnim: Int? = R.anim.slide_out_right

    override val toolbar: Toolbar
        get() = findViewById(R.id.toolbar_add_comment)

    override fun loadListeners() {
        // Reads the current state of the "only this reservation" mark and flips it, giving the
        // permanent mark the old value, so after a tap exactly one mark is visible. Tapping the
        // already-selected row therefore selects the other one.
        findViewById<ConstraintLayout>(R.id.ll_once).onClick {
            val visible = findViewById<PaintCodeView>(R.id.pcv_only_this_reservation).isVisible
            findViewById<PaintCodeView>(R.id.pcv_only_this_reservation).show(!visible)
            findViewById<PaintCodeView>(R.id.pcv_permanent).show(visible)
        }

        findViewById<ConstraintLayout>(R.id.ll_permanent).onClick {
            val visible = findViewById<PaintCodeView>(R.id.pcv_permanent).isVisible
            findViewById<PaintCodeView>(R.id.pcv_permanent).show(!visible)
            findViewById<PaintCodeView>(R.id.pcv_only_this_reservation).show(visible)
        }

        // Clears the text and saves immediately, so an empty comment goes through setComment:
        // locally it removes the stored entry, and for a cart item it sends an empty comment.
        findViewById<ButtonIconView>(R.id.pcv_trash).onClick {
            findViewById<EditText>(R.id.et_message).setText("")
            findViewById<EditText>(R.id.et_message).hint = R.string.label_add_comment_message_hint.string
            setComment()
        }

        // The done bar is shown only while the message field has focus; the nullable lookup
        // tolerates a layout without cl_done.
        findViewById<EditText>(R.id.et_message).setOnFocusChangeListener { _, hasFocus ->
            findViewById<ConstraintLayout?>(R.id.cl_done)?.show(hasFocus)
        }

        findViewById<TextView>(R.id.tv_done).onClick { setComment() }
    }

    override fun localize() {
        findViewById<TextView>(R.id.tv_add_comment_header_remember).text = R.string.label_add_comment_save_message_title.string.bold
        findViewById<TextView>(R.id.tv_add_comment_header_message).text = R.string.label_add_comment_title.string.bold
        findViewById<TextView>(R.id.tv_comment_temporarily).text = R.string.label_add_comment_choice_temporarly.string
        findViewById<TextView>(R.id.tv_comment_permanent).text = R.string.label_add_comment_choice_permanent.string
        findViewById<TextView>(R.id.tv_toolbar).text = R.string.label_add_comment_title.string
        findViewById<TextView>(R.id.tv_done).text = R.string.general_done.string

        findViewById<EditText>(R.id.et_message).hint = R.string.label_add_comment_message_hint.string

        // The cart item's flag wins over the session value. For example, with no cart item and a
        // session entry saved as permanent, the permanent mark shows and the other is hidden.
        findViewById<PaintCodeView>(R.id.pcv_permanent).isVisible = articleFromCart?.isCommentSaved ?: session.commentSavedForId(article)
        findViewById<PaintCodeView>(R.id.pcv_only_this_reservation).isVisible = !(articleFromCart?.isCommentSaved ?: session.commentSavedForId(article))
        // Prefers the first value of the cart item's comments, then the session's stored comment
        // for the article.
        findViewById<EditText>(R.id.et_message).setText(articleFromCart?.comments?.first ?: session.commentForId(article))
        // Must run after the marks' visibility and the row labels are set, because the
        // descriptions are built from both.
        localizeAccessibility()
    }

    override fun loadView() {
        super.loadView()
        findViewById<EditText>(R.id.et_message).noEmojis()
    }

    /**
     * The toolbar's home arrow behaves like the back button; other items are left unhandled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }

    private fun localizeAccessibility() {
        findViewById<ButtonIconView>(R.id.pcv_trash).contentDescription = R.string.accessibility_comment_make_empty.string
        // Each row's description is its label followed by the selected or not-selected text for
        // its own mark.
        val selected = if (findViewById<PaintCodeView>(R.id.pcv_only_this_reservation).isVisible) R.string.accessibility_selected.string else R.string.accessibility_not_selected.string
        val selectedPermanent = if (findViewById<PaintCodeView>(R.id.pcv_permanent).isVisible) R.string.accessibility_selected.string else R.string.accessibility_not_selected.string
        findViewById<ConstraintLayout>(R.id.ll_once).contentDescription = " ${findViewById<TextView>(R.id.tv_comment_temporarily).text} $selected"
        findViewById<ConstraintLayout>(R.id.ll_permanent).contentDescription = " ${findViewById<TextView>(R.id.tv_comment_permanent).text} $selectedPermanent"
    }

    private fun setComment() {
        val comment = findViewById<EditText>(R.id.et_message).text.toString()
        // Looked up again here rather than using articleFromCart, so the current cart contents
        // decide which branch runs.
        val cartItem: CartBasketItem? = session.cartBasketModel?.cartBasketItems?.firstOrNull { it.productId == itemId || it.productId == article }
        val spinner = CogoSpinnerDialog().show(this)
        GlobalScope.launch(Dispatchers.IO) {
            if (cartItem == null) {
                // Not in the cart yet: keep the comment locally in the session
                if (comment.isNotBlank()) {
                    // Stores the text paired with the permanent flag; a blank comment such as "
                    // " removes any existing entry instead of storing it.
                    session.comments[article] = Pair(comment, findViewById<PaintCodeView>(R.id.pcv_permanent).visibility == View.VISIBLE)
                } else if (session.comments.containsKey(article)) {
                    session.comments.remove(article)
                }

                // Keeps the spinner up for 400 ms before the screen closes.
                delay(400)

                withContext(Dispatchers.Main) { spinner.hide { onBackPressed() } }
            } else {
                try {
                    val orderItemId = cartItem.orderItemId
                    val isCommentSaved = findViewById<PaintCodeView>(R.id.pcv_permanent).visibility == View.VISIBLE

                    // The body combines the intent's item id, the cart item's orderItemId, the
                    // text and the permanent flag.
                    val commentBody = CommentBody(itemId, orderItemId, comment, isCommentSaved)
                    wcsAuthenticatedService.addComment(commentBody)
                    session.commentOrderItem = cartItem

                    // After the basket data is reloaded, the local session entry for the article
                    // is dropped, since the comment now lives on the cart item.
                    BasketControllerSync.loadBasketContextData()
                    session.comments.remove(article)
                    withContext(Dispatchers.Main) { spinner.hide { onBackPressed() } }

                } catch (ex: Exception) {
                    ex.logException()
                    withContext(Dispatchers.Main) {
                        spinner.hide()
                        alertShow(
                                bodyMsg = R.string.error_add_remark.string,
                                hasOkButton = true,
                                okClick = { onBackPressed() })
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra keys; callers must supply both.
         */
        const val ARTICLE = "ARTICLE"
        const val ORDER_ITEM_ID = "orderItemId"
    }
}

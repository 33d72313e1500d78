/*
 * Shows the products that lost a promotion, read from the launching intent's
 * "productslosingpromotions" extra, and lets the user cancel or continue. The choice returns to
 * the caller only as the result code, with an empty intent. loadView creates the list adapter on
 * the recycler view before filling it, and localize sets the title and button labels.
 */
package be.garmevik.collectandgo.controllers.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import androidx.appcompat.widget.Toolbar

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.lostPromotion
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.spannedPageHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.space
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.validation.ProductLostPromotion

import com.dalreza.framework.extensions.getString

import kotlinx.android.synthetic.main.activity_produtcs_lost_promotions.*

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Activity representing the overview of products that lost a promotion.
 */
class ProductsLostPromotionsActivity : CogoToolbarActivity() {

    override val screen: Screen? = null
    override val layout = R.layout.activity_produtcs_lost_promotions
    override val toolbar: Toolbar get() = findViewById(R.id.toolbar_products_lost_promos)
    /**
     * Assigned in loadView, so showLostPromos throws UninitializedPropertyAccessException if
     * called before loadView has run.
     */
    private lateinit var adapter: CogoListAdapter
    val spinner by lazy { CogoSpinnerDialog() }

    override fun loadListeners() {
        pcbv_cancel.onClick {
            setResult(Activity.RESULT_CANCELED, Intent())
            finish()
        }
        pcbv_continue.onClick {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    override fun loadView() {
        super.loadView()
        adapter = rv_lost_promos.cogoList()
        // A missing extra gives null, and the list then shows only the header and its spaces.
        showLostPromos(intent.getParcelableArrayListExtra<ProductLostPromotion>("productslosingpromotions")?.toList())
    }

    /**
     * Show a list of products that lost a promotion with the [overviewProducts] parameter.
     *
     * @param overviewProducts List of products that lost a promotion.
     */
    fun showLostPromos(overviewProducts: List<ProductLostPromotion>?) {
        adapter.replaceAll {
            space {}
            spannedPageHeader {
                // The header text holds a bold part and a normal part, separated by a marker
                val boldParts = R.string.label_products_lost_promotion_header_info.getString().split("||END_BOLD||")
                val spannable = SpannableStringBuilder().apply {
                    val sizeSpan = RelativeSizeSpan(1.2f)
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    val startBold = length
                    // append returns the builder, so its new length ends the bold range: a
                    // ten-character first part gives bold over 0 to 10.
                    setSpan(boldSpan, length, append(boldParts[0]).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append(boldParts[1])
                    // The size span runs from the start through the appended blank lines, so both
                    // parts are enlarged by 1.2, not just the bold one.
                    setSpan(sizeSpan, startBold, append("\n\n").length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                span = spannable
            }
            space {}
            overviewProducts?.forEach {
                lostPromotion {
                    article = it
                }
                // Each product row is followed by a 40-high gap, unlike the default spaces around
                // the header.
                space {
                    height = 40
                }
            }
        }
    }

    override fun localize() {
        title = R.string.label_checkout_products_lost_promotion_title.getString()
        pcbv_cancel.text = R.string.general_cancel.getString()
        pcbv_continue.text = R.string.general_continue.getString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the adapter means the recycler view no longer holds this activity's adapter
        // after destruction.
        rv_lost_promos.adapter = null
    }
}

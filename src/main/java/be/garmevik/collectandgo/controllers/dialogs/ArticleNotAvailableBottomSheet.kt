/*
 * Bottom sheet fragment created through instance, which stores the unavailable article, an
 * optional order item and the favourite-list flag as arguments. onCreate reads the article and the
 * flag back. loadView hides the add-to-list button and fills the details list with one
 * article-detail row. The flag decides whether pausing dismisses the sheet.
 */
package be.garmevik.collectandgo.controllers.dialogs

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleDetail
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.views.ButtonIconView

import com.dalreza.framework.extensions.hide

/**
 * Detail sheet of an article that cannot be ordered: the article's details (shown as unavailable)
 * without the basket and list actions.
 */
class ArticleNotAvailableBottomSheet : BaseBottomSheetDialogFragment() {

    override val screen = Screen.PRODUCT_DETAIL
    override val contentlayout = R.layout.bottom_sheet_article_details

    /**
     * Null until onCreate reads the arguments; stays null when the sheet was created without them.
     */
    private var article: CatalogArticleSealed.Unavailable? = null
    private var openedFromLists = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Keys must match those written in instance; a missing boolean reads as false.
            article = it.getParcelable(ARTICLE)
            openedFromLists = it.getBoolean(OPEN_FROM_FAVORITE_LIST)
        }
    }

    override fun loadView() {
        // requireView throws before the view exists, so loadView must run after the view is
        // created.
        requireView().findViewById<ButtonIconView>(R.id.btn_add_to_list).hide()
        requireView().findViewById<RecyclerView>(R.id.rv_article_details).cogoList().replaceAll {
            articleDetail { art = article }
        }
    }

    override fun localize() {
        super.localize()
        title = R.string.label_products_detail_info_title
    }

    override fun onPause() {
        super.onPause()
        // As for the detail sheet: opened from favourite lists, it does not survive leaving the screen.
        if (openedFromLists) dismiss()
    }

    companion object {
        private const val ARTICLE = "article"
        private const val ORDER_ITEM = "orderItem"
        private const val OPEN_FROM_FAVORITE_LIST = "openFromFavoriteLists"

        /**
         * Arguments survive fragment recreation, so the sheet comes back with the same article
         * after a configuration change.
         */
        fun instance(article: CatalogArticleSealed.Unavailable, order: OrderItem?, openFromFavoriteLists: Boolean) =
            ArticleNotAvailableBottomSheet().apply {
                arguments = Bundle().apply {
                    putParcelable(ARTICLE, article)
                    putParcelable(ORDER_ITEM, order)
                    putBoolean(OPEN_FROM_FAVORITE_LIST, openFromFavoriteLists)
                }
            }
    }
}

/*
 * Adds a shared search bar to toolbar fragments. One button opens a text search screen. The other
 * requests camera permission with a rationale and then opens a scan screen. The search button's
 * text is chosen from the session's current shop.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.Manifest
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.addItem
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.views.PaintCodeButtonView
import com.dalreza.framework.extensions.expandHitArea
import com.dalreza.framework.extensions.getString
import org.jetbrains.anko.sdk25.coroutines.onClick

abstract class CogoSearchBarFragment : CogoToolbarFragment() {

    // Search bar views, looked up in the fragment's view on every access
    private val pcbv_search_article: PaintCodeButtonView
        get() = view!!.findViewById(R.id.pcbv_search_article)

    /**
     * Like the field above, this getter uses view!!, so reading it before the view exists or after
     * it is destroyed throws.
     */
    private val pcbv_open_search: PaintCodeButtonView
        get() = view!!.findViewById(R.id.pcbv_open_search)

    override fun loadView() {
        pcbv_search_article.expandHitArea(12)
    }

    override fun loadListeners() {
        pcbv_open_search.onClick {
            addItem(SearchFragment())
        }

        pcbv_search_article.onClick {
            // The scan screen is added only from the callback handed to requestPermission, next to
            // the rationale text for the camera prompt.
            requestPermission(
                Manifest.permission.CAMERA,
                R.string.label_scan_permission_rationale.getString()
            ) {
                addItem(ScanFragment())
            }
        }
    }

    override fun localize() {
        pcbv_open_search.text = when (session.shop) {
            Shop.Garmevik, Shop.Luxemburg -> R.string.label_product_search_placeholder_garmevik.getString()
            Shop.BioPlanet -> R.string.label_product_search_placeholder_bioplanet.getString()
        }

        pcbv_open_search.contentDescription = R.string.label_search_article_placeholder.getString()
    }
}

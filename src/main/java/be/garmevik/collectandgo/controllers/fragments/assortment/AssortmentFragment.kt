/*
 * Abstract base for assortment screens that supplies the layout, toolbar, analytics screen and
 * localized texts. localize sets the empty-state and filter-button texts and titles the toolbar
 * with the category name argument, falling back to a default title when no name was passed.
 * onResume marks the assortment as the current list for additions, and onDestroyView detaches the
 * list adapter.
 */
package be.garmevik.collectandgo.controllers.fragments.assortment

import androidx.appcompat.widget.Toolbar

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.fragments.CogoSearchBarFragment
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.utilities.CurrentList
import be.garmevik.collectandgo.utilities.SessionAnalytics

import com.dalreza.framework.extensions.getString

import kotlinx.android.synthetic.main.fragment_assortment.*

/**
 * [AssortmentFragment] is the base screen of the assortment, titled by the category name
 * passed in its arguments.
 */
abstract class AssortmentFragment : CogoSearchBarFragment() {

    override val screen = Screen.ASSORTMENT

    override val layout: Int = R.layout.fragment_assortment

    override val toolbar: Toolbar?
        get() = toolbar_assortment

    override fun localize() {
        super.localize()
        // Empty Tile
        tv_no_data.text = R.string.label_assortment_empty.getString()

        pcbv_open_filter.contentDescription = R.string.accessibility_products_open_filters.getString()

        // Header Title if arguments are different than null
        // set name according to category
        toolbar_assortment.title = arguments?.getString(CATEGORY_NAME)
                ?: R.string.label_assortment_title.getString()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so coming back from another screen restores the assortment as the
        // current list.
        SessionAnalytics.currentAddList = CurrentList.Assortiment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the adapter while the view is being torn down.
        rv_assortment.adapter = null
    }

    // Argument keys for the category; only CATEGORY_NAME is read in this class.
    companion object {
        const val CATEGORY_UNIQUE_ID = "UNIQUE_ID"
        const val CATEGORY_NAME = "NAME"
        const val CATEGORY_SUB_CATEGORIES = "categorySubCategories"
    }
}

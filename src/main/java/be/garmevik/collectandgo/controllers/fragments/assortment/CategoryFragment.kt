/*
 * Shows one level of the assortment tree as a tappable list. loadView either binds the
 * subcategories passed in the fragment arguments or, when there are none, calls loadTop to fetch
 * the top level. Tapping an entry goes through loadSubcategory, which opens either another
 * CategoryFragment one level down or an ArticlesFragment. Both loaders start on the main
 * dispatcher with GlobalScope, fetch data in loadAssortment on the IO dispatcher, and wrap the
 * work in CogoIdlingResource increment/decrement and a spinner dialog. Caught exceptions are
 * logged and reveal the no-data text.
 */
package be.garmevik.collectandgo.controllers.fragments.assortment

import android.os.Bundle
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.extensions.addCategories
import be.garmevik.collectandgo.extensions.openItemWithAnimation
import be.garmevik.collectandgo.model.assortment.AssortmentEntry
import be.garmevik.collectandgo.model.assortment.AssortmentEntryResponse
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.test.CogoIdlingResource
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.logIntercomEvent
import be.garmevik.collectandgo.wcsUnauthenticatedService

import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.isNullOrEmpty
import com.dalreza.framework.extensions.show

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CategoryFragment : AssortmentFragment() {

    companion object {
        /**
         * The "categorySubCategories" argument is what makes loadView skip the top-level request.
         * Bundle(1) is only a starting capacity, so all three entries still fit.
         */
        fun instance(name: String, uniqueId: String, subCategories: AssortmentEntryResponse): CategoryFragment {
            return CategoryFragment().apply {
                arguments =
                    Bundle(1).apply {
                        putString("NAME", name)
                        putString("UNIQUE_ID", uniqueId)
                        putParcelable("categorySubCategories", subCategories)
                    }
            }
        }
    }

    override fun loadView() {
        super.loadView()

        requireView().findViewById<ConstraintLayout>(R.id.cl_header).hide()

        logIntercomEvent()

        val subCategories = arguments?.getParcelable<AssortmentEntryResponse?>("categorySubCategories")
        if (subCategories != null) {
            with(requireView().findViewById<RecyclerView>(R.id.rv_assortment)) {
                layoutManager = LinearLayoutManager(context)
                adapter = CogoListAdapter().apply {
                    // Entries in a passed-in list use the default isSubCat = true, so a category
                    // with an empty catalogGroupView opens articles directly, without another
                    // request.
                    addCategories(subCategories.entries) { category -> loadSubcategory(category) }
                }
                (adapter as CogoListAdapter)
            }
        } else {
            loadTop()
        }
    }

    private fun loadTop() {
        val spinner = CogoSpinnerDialog().show(requireActivity())
        GlobalScope.launch(Dispatchers.Main) {
            CogoIdlingResource.increment()
            try {
                val subCategories = loadAssortment()
                // An empty top level throws here, so it reaches the catch below and shows the
                // no-data text instead of an empty list.
                check(subCategories.entries.isNotEmpty()) { "There are no subcategories" }

                // Show subcategories
                with(requireView().findViewById<RecyclerView>(R.id.rv_assortment)) {
                    layoutManager = LinearLayoutManager(context)
                    adapter = CogoListAdapter().apply {
                        // isSubCat is false for top-level entries, so they always request their
                        // children first, even when catalogGroupView is empty.
                        addCategories(subCategories.entries) { category -> loadSubcategory(category, false) }
                    }
                    (adapter as CogoListAdapter)
                }
            } catch (ex: Exception) {
                ex.logException()
                view?.findViewById<TextView>(R.id.tv_no_data)?.show()
            }
            spinner.hide()
            CogoIdlingResource.decrement()
        }
    }

    private fun loadSubcategory(category: AssortmentEntry, isSubCat: Boolean = true) {
        CogoIdlingResource.increment()
        val spinner = CogoSpinnerDialog().show(requireActivity())
        GlobalScope.launch(Dispatchers.Main) {
            // The name is recorded before loading, so it is added even when the load then fails.
            SessionAnalytics.categoryAssortiment.add(category.name)
            try {
                // For example, an entry with an empty catalogGroupView tapped in a passed-in list
                // opens ArticlesFragment at once. Tapped from the top level, it calls
                // loadAssortment(uniqueId): three returned entries open a new CategoryFragment
                // with them, and zero entries open ArticlesFragment.
                val fragment = when {
                    category.catalogGroupView.isNullOrEmpty() && isSubCat -> {
                        ArticlesFragment.instance(name = category.name, uniqueId = category.uniqueId)
                    }
                    else -> {
                        val subCategories = loadAssortment(category.uniqueId)
                        if (subCategories.entries.isNotEmpty())
                            instance(name = category.name, uniqueId = category.uniqueId, subCategories = subCategories)
                        else
                            ArticlesFragment.instance(name = category.name, uniqueId = category.uniqueId)
                    }
                }
                this@CategoryFragment.openItemWithAnimation(fragment)
            } catch (ex: Exception) {
                ex.logException()
                view?.findViewById<TextView>(R.id.tv_no_data)?.show()
            }
            CogoIdlingResource.decrement()
            spinner.hide()
        }
    }

    /**
     * Without an id the top level is fetched. With an id, a null reply from assortmentByParent
     * falls back to the top level. withContext runs the calls on the IO dispatcher and hands the
     * response back to the calling coroutine.
     */
    private suspend fun loadAssortment(categoryId: String? = null): AssortmentEntryResponse = withContext(Dispatchers.IO) {
        when (categoryId) {
            null -> wcsUnauthenticatedService.assortmentTop()
            else -> wcsUnauthenticatedService.assortmentByParent(categoryId) ?: wcsUnauthenticatedService.assortmentTop()
        }
    }

    /**
     * Clearing the adapter stops the RecyclerView from holding the adapter and the click callbacks
     * that capture this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Release the adapter
        requireView().findViewById<RecyclerView>(R.id.rv_assortment).adapter = null
    }
}

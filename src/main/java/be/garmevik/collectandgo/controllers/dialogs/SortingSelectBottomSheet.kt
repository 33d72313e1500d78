/*
 * Shows a bottom sheet in one of two modes, picked by which builder setter ran before showing: a
 * list of every Sorting value with the active one ticked, or a number picker of quantities 1 to 30
 * with unit labels. loadView reads the fields the withActive… and withSingleMultipleUnit setters
 * fill, so they must be called before showSorting or showQuantitySorting. List mode reports a
 * choice when an item is tapped. Picker mode reports only on dismiss, and only if the chosen
 * quantity differs from the starting one. Both modes log the screen and keep a short recent-page
 * history.
 */
package be.garmevik.collectandgo.controllers.dialogs

import android.content.DialogInterface
import android.widget.NumberPicker

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.dividerFullLength
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.item
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.Sorting
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.views.ButtonIconView
import be.garmevik.collectandgo.views.PaintCodeTextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show

import org.jetbrains.anko.sdk25.coroutines.onClick

class SortingSelectBottomSheet : BaseBottomSheetDialogFragment() {

    override val screen: Nothing? = null

    lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var adapter: CogoListAdapter

    /**
     * When non-null, loadView builds the sorting list.
     */
    private var activeSorting: Sorting? = null
        private set

    /**
     * When non-null, loadView shows the quantity picker, and onDismiss reports the picked
     * quantity.
     */
    private var activeQuantitySorting: QuantitySorting? = null
    private var singleUnit: String? = null
    private var multipleUnit: String? = null

    override val contentlayout get() = R.layout.bottom_sheet_sorting

    private lateinit var onSortingSelected : (Sorting) -> Unit
    private lateinit var onQuantitySortingSelected : (QuantitySorting) -> Unit

    /**
     * The quantity shown at open, compared with the picked one on dismiss.
     */
    private var sortingStart: QuantitySorting? = null
    /**
     * Index-aligned with picker positions, so picker value N reads entry N.
     */
    private var list: List<QuantitySorting> = mutableListOf()

    override fun loadView() {
        title = R.string.label_products_sort_by

        adapter = view!!.findViewById<RecyclerView>(R.id.rv_sorting).cogoList()
        adapter.replaceAll {
            dividerFullLength()
            activeSorting?.let {
                Sorting.values().forEach { sorting ->
                    item {
                        title = sorting.stringRes.getString()
                        // Entries match on paramWsc, so exactly the values sharing the active
                        // one's paramWsc get the check.
                        showCheck = sorting.paramWsc == it.paramWsc
                        onClicked {
                            // The sheet is dismissed before the callback runs. In list mode
                            // onDismiss reports nothing unless a quantity sorting was also set.
                            dismiss()
                            onSortingSelected(sorting)
                        }
                    }
                    dividerFullLength()
                }
                view!!.findViewById<NumberPicker>(R.id.picker).hide()
                trackScreen(Screen.PRODUCT_SORTING)
            }

            activeQuantitySorting?.let { starting ->
                view!!.findViewById<PaintCodeTextView>(R.id.tv_done).text = R.string.general_done.getString().toUpperCase()
                view!!.findViewById<ButtonIconView>(R.id.btn_bottom_sheet_close).hide()
                view!!.findViewById<PaintCodeTextView>(R.id.tv_done).show()
                view!!.findViewById<PaintCodeTextView>(R.id.tv_done).onClick {
                    dismiss()
                }

                // Quantities 1 to 30: the first uses the single unit, the rest the plural unit
                val units = mutableListOf<QuantitySorting>()
                // With units "piece" and "pieces", index 0 is "1 piece" and index 1 is "2 pieces".
                // An entry is added only when its unit is set.
                for (i in 1..30) {
                    if (i > 1) {
                        multipleUnit?.let {
                            units.add(QuantitySorting(i, it))
                        }
                    } else {
                        singleUnit?.let {
                            units.add(QuantitySorting(i, it))
                        }
                    }
                }
                title = R.string.label_shop_recipe_pick_quantity_title
                view!!.findViewById<RecyclerView>(R.id.rv_sorting).hide()

                // With the default minimum of 0, this gives 30 positions, and quantity i sits at
                // position i - 1.
                view!!.findViewById<NumberPicker>(R.id.picker).maxValue = 29
                list = units
                var newArray = units.map { jj -> jj.sortingText }.toTypedArray()

                view!!.findViewById<NumberPicker>(R.id.picker).displayedValues = newArray
                // Stops the wheel from rolling from 30 back to 1.
                view!!.findViewById<NumberPicker>(R.id.picker).wrapSelectorWheel = false
                // The start is found by display text, and indexOfFirst returns -1 when no entry
                // matches.
                view!!.findViewById<NumberPicker>(R.id.picker).value = units.indexOfFirst { (it.sortingText == starting.sortingText) }

                sortingStart = starting

                trackScreen(Screen.RECIPES_DETAIL_SORTING)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {

        activeQuantitySorting?.let {
            // The picker position maps back to a QuantitySorting through list.
            var selectedPos = view!!.findViewById<NumberPicker>(R.id.picker).value
            var selected = list.get(selectedPos)
            // Comparing by text means reopening and closing without changing the value fires
            // neither the event nor the callback.
            if (sortingStart?.sortingText != selected.sortingText){
                CogoAnalytics.trackEvent(Event.SORT)
                this.onQuantitySortingSelected(selected)
            }
        }

        // Runs after the picker is read, while the view is still reachable.
        super.onDismiss(dialog)
    }

    override fun localizeAccessibility() {
        super.localizeAccessibility()
        view!!.findViewById<ButtonIconView>(R.id.btn_bottom_sheet_close).contentDescription = R.string.accessibility_products_sort_close.getString()
    }

    /**
     * Opens the sheet for list mode and stores the callback that an item tap invokes.
     */
    fun showSorting(manager: FragmentManager, onSortingSelectedBlock : (Sorting) -> Unit)  {
        super.show(manager, tag)

        onSortingSelected = onSortingSelectedBlock
    }

    /**
     * Opens the sheet for picker mode and stores the callback that onDismiss invokes.
     */
    fun showQuantitySorting(manager: FragmentManager, onSortingSelectedBlock : (QuantitySorting) -> Unit)  {
        super.show(manager, tag)

        onQuantitySortingSelected = onSortingSelectedBlock
    }

    /**
     * Returns this so setters can be chained before a show call.
     */
    fun withActiveSorting(activeSorting: Sorting): SortingSelectBottomSheet {
        this.activeSorting = activeSorting
        return this
    }


    fun withActiveQuantitySorting(activeQuantitySorting: QuantitySorting): SortingSelectBottomSheet {
        this.activeQuantitySorting = activeQuantitySorting
        return this
    }

    /**
     * The singular unit labels quantity 1, and the plural labels 2 through 30.
     */
    fun withSingleMultipleUnit(singleUnit: String, multipleUnit: String): SortingSelectBottomSheet {
        this.singleUnit = singleUnit
        this.multipleUnit = multipleUnit
        return this
    }

    /**
     * Logs the screen, then keeps lastPage at no more than two entries by dropping the oldest. For
     * example, [A, B] plus C becomes [A, B, C], then [B, C].
     */
    private fun trackScreen(scr: Screen) {
        CogoAnalytics.trackScreen(
            screen = scr,
            activity = requireActivity()
        )
        SessionAnalytics.lastPage.add(scr.screenName)
        if(SessionAnalytics.lastPage.size > 2) {
            SessionAnalytics.lastPage.removeAt(0)
        }
    }
}

/*
 * Wraps a subclass's content layout in a shared bottom sheet frame with a title and close
 * controls, opens it fully expanded, and lets at most one such sheet be recorded as showing for
 * the current activity. onCreateView inflates the shared frame and adds the subclass's
 * contentlayout into its content container; onViewCreated then calls loadView, sets the title and
 * makes both the close button and the top area dismiss the sheet. A companion list of weak
 * activity references, shared by every subclass, records which activities have a sheet open: show
 * adds the current activity or returns early, while onDismiss and onDestroy remove entries for the
 * fragment's activity. On every resume, localize re-applies the title and accessibility texts.
 */
package be.garmevik.collectandgo.controllers.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.views.ButtonIconView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalreza.framework.extensions.getString

import java.lang.ref.WeakReference

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * A base fragment for simple bottom sheet dialogs.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    companion object {
        var bottomSheetShownList = mutableListOf<WeakReference<Activity>>()
        /**
         * True when any recorded reference resolves to the activity that CogoApplication reports
         * as current; sheets in other activities do not block.
         */
        val bottomSheetIsShowing: Boolean get() = bottomSheetShownList.any { it.get() == CogoApplication.instance.currentCogoActivity }
    }

    /**
     * The content view layout.
     */
    abstract val contentlayout: Int

    /**
     * @see BottomSheetDialogFragment.getTheme
     */
    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    /**
     * @see BottomSheetDialogFragment.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Screen tracking runs only when a subclass supplies a non-null screen, and
        // requireActivity throws if the fragment is not attached.
        this.screen?.let { CogoAnalytics.trackActivity(it, requireActivity()) }
    }

    /**
     * @see BottomSheetDialogFragment.onCreateDialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // Expanding from the show listener sets the sheet's behavior once the dialog is shown;
            // without it the sheet opens in the behavior's default state.
            setOnShowListener { expand() }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val dialogView = inflater.inflate(R.layout.bottom_sheet_base, container)
        // The subclass layout is inflated without a parent and then added into the shared frame's
        // content container.
        val content = inflater.inflate(contentlayout, null)

        dialogView.findViewById<FrameLayout>(R.id.container_bottom_sheet_content).addView(content)
        return dialogView
    }

    /**
     * @see BottomSheetDialogFragment.onViewCreated
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadView runs after the content is in place but before the title and click handlers are
        // set.
        loadView()
        // Keep the soft keyboard hidden when the sheet opens
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        requireView().findViewById<TextView>(R.id.tv_bottom_sheet_title).apply {
            text = title?.getString() ?: ""
        }
        requireView().findViewById<ButtonIconView>(R.id.btn_bottom_sheet_close).apply {
            onClick { dismiss() }
        }
        // Tapping the top area closes the sheet the same way the close button does.
        requireView().findViewById<ConstraintLayout>(R.id.cl_sheet_top).apply {
            onClick { dismiss() }
        }
    }

    override fun onResume() {
        // Titles and accessibility texts are refreshed on every resume, before the superclass
        // resume.
        localize()
        super.onResume()
    }

    /**
     * The title of the bottom sheet.
     */
    var title: Int? = null
        set(value) {
            // The setter writes into the view at once, so setting a title before onViewCreated
            // throws from requireView; a null title shows an empty text.
            field = value
            requireView().findViewById<TextView>(R.id.tv_bottom_sheet_title).apply {
                text = value?.getString() ?: ""
            }
        }

    open fun localize() {
        // Subclasses overriding localize should call this version to keep the close button
        // description and the title updated.
        localizeAccessibility()

        requireView().findViewById<TextView>(R.id.tv_bottom_sheet_title).apply {
            text = title?.getString() ?: ""
        }
    }

    open fun localizeAccessibility() {
        requireView().findViewById<ButtonIconView>(R.id.btn_bottom_sheet_close).apply {
            contentDescription = R.string.accessibility_bottom_sheet_close.getString()
        }
    }

    // Ensures only one bottom sheet is shown per activity.
    override fun show(manager: FragmentManager, tag: String?) {
        // Ignored without any callback when the current activity already has a sheet recorded; the
        // fragment is then never added.
        if (bottomSheetIsShowing) return

        val currAct = CogoApplication.instance.currentCogoActivity
        // With no current activity nothing is recorded, so a later show is not blocked.
        currAct?.let { bottomSheetShownList.add(WeakReference(it)) }
        super.show(manager, tag)
    }

    override fun onDestroy() {
        // Clearing here as well as in onDismiss keeps the activity from staying blocked if the
        // fragment is destroyed without a dismiss; a second removal finds no match and changes
        // nothing.
        bottomSheetShownList.removeAll { it.get() == activity }
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        bottomSheetShownList.removeAll { it.get() == activity }
        super.onDismiss(dialog)
    }

    private fun expand() {
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val bottomSheet = bottomSheetDialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        bottomSheet?.let {
            val bottomSheetBehavior = BottomSheetBehavior.from(it)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Does nothing when the dialog is not a BottomSheetDialog or its sheet view is not found.
     */
    private fun halfExpand() {
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val bottomSheet = bottomSheetDialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        bottomSheet?.let {
            val bottomSheetBehavior = BottomSheetBehavior.from(it)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
    }

    /**
     * Called from onViewCreated after the subclass layout is in the view hierarchy.
     */
    protected abstract fun loadView()

    /**
     * @see BottomSheetDialogFragment.show
     */
    fun show(fragmentManager: FragmentManager) = this.show(fragmentManager, this.tag)

    /**
     * Must be set to identify the screen in analytics, can be null if not supported.
     */
    abstract val screen: Screen?
}

/*
 * Drives one RecyclerView row for entering or choosing a delivery phone number. bind first
 * detaches the previous watchers and error state, subscribes the row to Bus events, then builds
 * either an editable row (country code plus number fields) or a fixed full-number row. Rows
 * coordinate selection only through EventSelectCircle on the shared Bus: every bound row hears it,
 * the row with the matching type shows the checkmark, and the others drop focus. Validation runs
 * in a coroutine through HomeDeliveryController and reports through item.onSelected. Subscriptions
 * are stored per itemView, so unbind must be called with the same view to dispose them.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.phone

import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.webservices.HomeDeliveryController

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.hideKeyBoard
import com.dalreza.framework.extensions.show
import com.dalreza.framework.extensions.showKeyboard
import com.talvino.framework.busmodule.Bus

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.onFocusChange

/**
 * Holder for one phone row; it keeps its own watcher lists so that a recycled view can shed the
 * listeners of its previous bind.
 */
class InputPhoneView(v: View) : RecyclerView.ViewHolder(v) {

    /**
     * True while this row shows the selected checkmark; only selectCheckmark and clearCheckmark
     * change it. When the number field loses focus, it validates only if this is true.
     */
    var selected: Boolean = false

    /**
     * Watchers added through track; removeWatchers detaches and empties both lists at the start of
     * each bind, so a recycled view stops writing into the previous item.
     */
    private val codeWatchers = mutableListOf<TextWatcher>()
    private val numberWatchers = mutableListOf<TextWatcher>()

    /**
     * Returns the last country-code TextWatcher for edit rows, and for the full-number row the
     * result of its let block, which is null when phoneNum is null.
     */
    fun bind(item: InputPhone): Any? {
        val itemView = itemView
        removeWatchers()
        clearValidation()
        // Events are matched by type, not by row, so two rows sharing a type would both be
        // selected. Non-matching rows clear focus but keep the keyboard, since the selected row
        // may have just opened it.
        val selectDisposable = Bus.publishSubject.ofType(EventSelectCircle::class.java).subscribe {
            clearCheckmark()
            clearValidation()
            if (it.type == item.type) {
                selectCheckmark()
            } else {
                clearFocusAndHideKeyboard(false)
            }
        }
        // All of a view's subscriptions collect in one CompositeDisposable in Bus.disposables,
        // created on first use; each bind adds to it until unbind hands the view to
        // Bus.unsubscribe.
        var selectDisposables = Bus.disposables[itemView]
        if (selectDisposables == null) {
            selectDisposables = CompositeDisposable()
            Bus.disposables[itemView] = selectDisposables
        }
        selectDisposables.add(selectDisposable)

        val clearValidationDisposable = Bus.publishSubject.ofType(EventClearValidation::class.java).subscribe {
            clearValidation()
        }
        // This lookup finds the composite created just above, so both subscriptions share it.
        var clearValidationDisposables = Bus.disposables[itemView]
        if (clearValidationDisposables == null) {
            clearValidationDisposables = CompositeDisposable()
            Bus.disposables[itemView] = clearValidationDisposables
        }
        clearValidationDisposables.add(clearValidationDisposable)

        // The when has no else branch, so it must name every PhoneInputType value; a new type
        // needs a branch here.
        return when (item.type) {
            PhoneInputType.EDIT_NUMBER_CIRCLE, PhoneInputType.EDIT_NUMBER -> {
                buildEditNumberItem(item)
            }
            PhoneInputType.FULL_NUMBER_CIRCLE -> {
                buildFullNumberItem(item)
            }
        }
    }

    fun unbind() {
        val itemView = itemView
        Bus.unsubscribe(itemView)
    }

    private fun buildEditNumberItem(item: InputPhone): TextWatcher {
        val itemView = itemView
        // The circle is visible only for EDIT_NUMBER_CIRCLE; EDIT_NUMBER shows the fields alone.
        itemView.findViewById<View>(R.id.v_circle).show(item.type == PhoneInputType.EDIT_NUMBER_CIRCLE)
        // A tap selects the row, writes the saved values back into the fields, validates, then
        // focuses the number field and opens the keyboard.
        itemView.findViewById<View>(R.id.v_circle).onClick {
            Bus.post(EventSelectCircle(item.type))
            item.phoneNum?.let {
                itemView.findViewById<EditText>(R.id.et_phone_number).setText(it)
                val etCode = itemView.findViewById<EditText>(R.id.et_country_code)
                Selection.setSelection(etCode.text as Spannable, etCode.getText().length)
            }
            item.countryCode?.let {
                itemView.findViewById<EditText>(R.id.et_country_code).setText(it)
            }
            validateInput(item)
            itemView.findViewById<EditText>(R.id.et_phone_number)?.isFocusableInTouchMode = true
            itemView.findViewById<EditText>(R.id.et_phone_number)?.requestFocus()
            itemView.showKeyboard(InputMethodManager.SHOW_IMPLICIT)
        }
        // The country code placeholder goes in as real text, while the number placeholder is only
        // a hint. A saved countryCode replaces it below.
        itemView.findViewById<EditText>(R.id.et_country_code).setText(getString(R.string.label_checkout_review_phone_number_placeholder_countrycode))
        itemView.findViewById<EditText>(R.id.et_phone_number).hint = getString(R.string.label_checkout_review_phone_number_placeholder_number)
        // A saved number marks this row as selected as soon as it is bound.
        item.phoneNum?.let {
            itemView.findViewById<EditText>(R.id.et_phone_number).setText(it)
            Bus.post(EventSelectCircle(item.type))
        }
        item.countryCode?.let {
            itemView.findViewById<EditText>(R.id.et_country_code).setText(it)
        }
        // setText leaves the caret at the start, so it is moved to the end of the code.
        val etCode = itemView.findViewById<EditText>(R.id.et_country_code)
        Selection.setSelection(etCode.text as Spannable, etCode.getText().length)
        itemView.findViewById<EditText>(R.id.et_country_code).addTextChangedListener(track(codeWatchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Forces a leading plus: typing "32" calls setText("+32"), which re-enters this
            // method. The second pass sees the "+" and just stores "+32" in item.countryCode.
            override fun afterTextChanged(s: Editable?) {
                val newStr = s.toString()
                if (!newStr.startsWith("+")) {
                    itemView.findViewById<EditText>(R.id.et_country_code).setText("+$newStr")
                    val etCode = itemView.findViewById<EditText>(R.id.et_country_code)
                    Selection.setSelection(etCode.text as Spannable, etCode.getText().length)
                }
                item.countryCode = itemView.findViewById<EditText>(R.id.et_country_code).text.toString()
            }
        }))
        // Copies the number text into the item on every change, so the tap handler can restore it.
        itemView.findViewById<EditText>(R.id.et_phone_number).addTextChangedListener(track(numberWatchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val newStr = s.toString()
                item.phoneNum = itemView.findViewById<EditText>(R.id.et_phone_number).text.toString()
            }
        }))
        // Done, Search or a hardware Enter key-down ends editing and validates. Shift+Enter
        // returns false, so the default handling runs instead.
        itemView.findViewById<EditText>(R.id.et_phone_number).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                if (event != null && event.isShiftPressed)
                    false
                else {
                    clearFocusAndHideKeyboard()
                    clearValidation()
                    validateInput(item)
                    true
                }
            } else false
        }
        // Next on the country code moves focus to the number field.
        itemView.findViewById<EditText>(R.id.et_country_code).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT && (event == null || !event.isShiftPressed)) {
                itemView.findViewById<EditText>(R.id.et_phone_number).requestFocus()
                true
            } else {
                false
            }
        }
        // Focus selects this row. When focus is lost, selected is checked, so rows that lost focus
        // because another row was chosen skip validation; the subscription clears the checkmark
        // before it clears focus.
        itemView.findViewById<EditText>(R.id.et_phone_number).onFocusChange { _, hasFocus ->
            if (hasFocus) {
                Bus.post(EventSelectCircle(item.type))
            } else {
                if (selected) {
                    validateInput(item)
                }
            }
        }

        itemView.findViewById<EditText>(R.id.et_country_code).onFocusChange { _, hasFocus ->
            if (hasFocus) {
                Bus.post(EventSelectCircle(item.type))
            }
        }

        // Any change to the number, including the setText in the tap handler, selects this row.
        itemView.findViewById<EditText>(R.id.et_phone_number).addTextChangedListener(track(numberWatchers, object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                Bus.post(EventSelectCircle(item.type))
            }
        }))

        // Returned from bind() as well as attached. Watchers from an earlier bind are removed at
        // the start of bind().
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                Bus.post(EventSelectCircle(item.type))
            }
        }
        itemView.findViewById<EditText>(R.id.et_country_code).addTextChangedListener(track(codeWatchers, watcher))
        return watcher
    }

    /**
     * The full-number row is selected as soon as it is bound. Its code container is hidden, and it
     * shows "countryCode number" in a disabled field.
     */
    private fun buildFullNumberItem(item: InputPhone): Unit? {
        val itemView = itemView
        itemView.findViewById<View>(R.id.v_circle).show()
        Bus.post(EventSelectCircle(item.type))
        // A tap clears errors on all rows through EventClearValidation, selects this row and
        // passes the stored number to onSelected without validating it.
        itemView.findViewById<View>(R.id.v_circle).onClick {
            clearFocusAndHideKeyboard()
            Bus.post(EventClearValidation())
            Bus.post(EventSelectCircle(item.type))
            item.onSelected(item.phoneNum)
            itemView.hideKeyBoard(InputMethodManager.SHOW_IMPLICIT)
        }
        itemView.findViewById<FrameLayout>(R.id.fl_input_code).hide()
        return item.phoneNum?.let {
            itemView.findViewById<EditText>(R.id.et_phone_number).setText("${item.countryCode} $it")
            itemView.findViewById<EditText>(R.id.et_phone_number).isEnabled = false
        }

    }


    /**
     * Validates the entered phone number through the HomeDeliveryController
     */
    internal fun validateInput(item: InputPhone): Job {
        val itemView = itemView
        // Reads the fields inside the coroutine. For example "+32" and "0470123456" are sent as
        // "32" and "470123456". On success it reports the code text with its plus, "+32
        // 470123456"; on failure it reports null and shows the reason.
        return GlobalScope.launch {
            val number = removePhoneNumberZero(itemView.findViewById<EditText>(R.id.et_phone_number).text.toString())
            val countryCode = itemView.findViewById<EditText>(R.id.et_country_code).text.toString().replace("+", "")
            HomeDeliveryController.validatePhoneNumber(countryCode, number, {
                item.onSelected("${itemView.findViewById<EditText>(R.id.et_country_code).text} $number")
            }, { reason ->
                item.onSelected(null)
                showErrorMessage(reason)
            })

        }
    }

    /**
     * Removes only one leading zero: "00123" becomes "0123", and an empty string is returned
     * unchanged.
     */
    internal fun removePhoneNumberZero(phone: String): String {
        var mPhone = phone
        if (mPhone.startsWith("0")) {
            mPhone = mPhone.substring(1)
        }
        return mPhone
    }

    /**
     * Displays the error message
     */
    internal fun showErrorMessage(errorMessage: String) {
        val itemView = itemView
        // Shows the reason under the field and puts a red border on the number container;
        // clearValidation undoes both.
        itemView.findViewById<TextView>(R.id.tv_error_message).text = errorMessage
        itemView.findViewById<TextView>(R.id.tv_error_message).show()
        itemView.findViewById<ConstraintLayout>(R.id.cl_number).background = ContextCompat.getDrawable(itemView.context, R.drawable.red_border)
    }

    private fun selectCheckmark() {
        val itemView = itemView
        // Marks this row as the chosen one, both in its drawable and in selected.
        itemView.findViewById<View>(R.id.v_circle).background = ContextCompat.getDrawable(itemView.context, R.drawable.checkmark_circle_selected)
        selected = true
    }

    private fun clearCheckmark() {
        val itemView = itemView
        itemView.findViewById<View>(R.id.v_circle).background = ContextCompat.getDrawable(itemView.context, R.drawable.checkmark_circle_unselected)
        selected = false
    }

    /**
     * The Bus subscription passes false so that another row's keyboard stays open; other callers
     * hide it.
     */
    private fun clearFocusAndHideKeyboard(keyboardHide: Boolean = true) {
        val itemView = itemView
        itemView.findViewById<EditText>(R.id.et_phone_number).clearFocus()
        itemView.findViewById<EditText>(R.id.et_country_code).clearFocus()
        clearValidation()
        if (keyboardHide) {
            itemView.hideKeyBoard()
        }
    }

    private fun clearValidation() {
        val itemView = itemView
        // Hides the error and removes the container background, including the red border set by
        // showErrorMessage.
        itemView.findViewById<TextView>(R.id.tv_error_message).hide()
        itemView.findViewById<ConstraintLayout>(R.id.cl_number).background = null
    }

    /**
     * Records the watcher in the given list and returns it, so it can be passed straight to
     * addTextChangedListener.
     */
    private fun track(list: MutableList<TextWatcher>, watcher: TextWatcher): TextWatcher {
        list.add(watcher)
        return watcher
    }

    /**
     * Detaches only watchers registered through track; editor-action and focus listeners are set
     * again by the next build.
     */
    private fun removeWatchers() {
        val etCode = itemView.findViewById<EditText>(R.id.et_country_code)
        val etNumber = itemView.findViewById<EditText>(R.id.et_phone_number)
        codeWatchers.forEach { etCode.removeTextChangedListener(it) }
        numberWatchers.forEach { etNumber.removeTextChangedListener(it) }
        codeWatchers.clear()
        numberWatchers.clear()
    }

}

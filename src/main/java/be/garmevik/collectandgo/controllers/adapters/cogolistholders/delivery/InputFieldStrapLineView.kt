/*
 * Binds one labelled text-field row in a RecyclerView list and passes what the user types to
 * callbacks on its InputFieldStrapLine item. Typed text is copied into the field's hint, and
 * clearFocusAndSubmit later submits that hint, so the hint holds the current value. Bus events
 * keyed by InputType let other code replace a field's value (SetInputEvent) or set its validation
 * icon (SetFeedbackField). Subscriptions are registered against itemView, and unbind removes them.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.PaintCodeView

import com.dalreza.framework.extensions.clear
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.hideKeyBoard
import com.dalreza.framework.extensions.show
import com.dalreza.framework.extensions.showKeyboard
import com.talvino.framework.busmodule.Bus

import org.jetbrains.anko.sdk25.coroutines.onClick

class InputFieldStrapLineView(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Kept across binds so the listener added for a previous item can be removed when this
     * recycled holder is bound again.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * Runs on every bind; item.type decides which Bus events this row reacts to, which keyboard it
     * gets and how autocomplete is triggered.
     */
    fun bind(item: InputFieldStrapLine) {
        itemView.findViewById<TextView>(R.id.tv_holder_title).text = item.title
        itemView.findViewById<EditText>(R.id.et_input).hint = item.hint
        itemView.findViewById<EditText>(R.id.et_input).setBackgroundResource(android.R.color.transparent)
        itemView.findViewById<EditText>(R.id.et_input).isEnabled = item.enabled

        Bus.apply {
            // Events reach every subscribed row, so a row only acts when the event's type matches
            // its own item's type.
            subscribe<SetInputEvent>(itemView) {
                if (item.type == it.type) {
                    itemView.findViewById<EditText>(R.id.et_input).clear()
                    itemView.findViewById<EditText>(R.id.et_input).hint = it.text
                    // With submit false, the keyboard still hides and focus still clears, but
                    // onSubmit is not called.
                    clearFocusAndSubmit(item, it.submit)
                }
            }

            subscribe<SetFeedbackField>(itemView) {
                if (item.type == it.type) {
                    handleValidationIcon(it.isValid)
                }
            }

            // Only Number and ZipCode fields switch to a numeric keyboard; other types keep the
            // input type from the layout.
            if (item.type == InputType.Number || item.type == InputType.ZipCode) {
                itemView.findViewById<EditText>(R.id.et_input).inputType = android.text.InputType.TYPE_CLASS_NUMBER
            }
            
            itemView.findViewById<EditText>(R.id.et_input).setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // && binds tighter than ||, so the Enter check needs a non-null event, while
                    // the Search and Done actions pass without one.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                            actionId == EditorInfo.IME_ACTION_DONE ||
                            event!= null &&
                            event.action == KeyEvent.ACTION_DOWN &&
                            event.keyCode == KeyEvent.KEYCODE_ENTER) {

                        // Shift+Enter does not submit; returning false leaves the key event to the
                        // default handling.
                        if (event == null || !event.isShiftPressed) {
                            // the user has finished typing, submit the input
                            clearFocusAndSubmit(item)
                            return true
                        }
                    }
                    return false
                }
            })

            // Without this removal, a recycled row would keep the old watcher and report edits to
            // the previous item as well.
            textWatcher?.let { itemView.findViewById<EditText>(R.id.et_input).removeTextChangedListener(it) }
            textWatcher = object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    val text = editable.toString()
                    item.onChanged(text)

                    // Example: typing 9000 sets the hint to 9000; erasing all the text restores
                    // item.hint, so a submit then sends that placeholder text.
                    itemView.findViewById<EditText>(R.id.et_input).hint = if (text.isNotEmpty()) text else item.hint

                    // ZipCode and Street need at least two characters after trimming before
                    // autocomplete runs, so 1 is ignored and 10 triggers it; other types trigger
                    // on any non-blank text.
                    if (item.type != InputType.ZipCode && item.type != InputType.Street){
                        if (text.trim().isNotEmpty())
                            item.onAutocompleet(text, item.type)
                    }else{
                        if (text.trim().length > 1)
                            item.onAutocompleet(text, item.type)
                    }

                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }
            }.also { itemView.findViewById<EditText>(R.id.et_input).addTextChangedListener(it) }

            // Tapping anywhere on the row focuses the field, moves the caret to the end of any
            // existing text and asks for the keyboard.
            itemView?.onClick {
                itemView.findViewById<EditText>(R.id.et_input)?.isFocusableInTouchMode = true
                itemView.findViewById<EditText>(R.id.et_input)?.requestFocus()
                if (itemView.findViewById<EditText>(R.id.et_input).text.isNotEmpty()) {
                    itemView.findViewById<EditText>(R.id.et_input).setSelection(itemView.findViewById<EditText>(R.id.et_input).length())
                }
                itemView.showKeyboard(InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    fun unbind() {
        Bus.unsubscribe(itemView)
    }

    /**
     * Submits the hint rather than the text, relying on afterTextChanged and SetInputEvent to keep
     * the hint in step with the value.
     */
    internal fun clearFocusAndSubmit(item: InputFieldStrapLine, submit: Boolean = true) {
        itemView.findViewById<EditText>(R.id.et_input).clearFocus()
        itemView.hideKeyBoard()
        itemView.hideKeyBoard(InputMethodManager.HIDE_IMPLICIT_ONLY)

        if (submit)
            item.onSubmit(itemView.findViewById<EditText>(R.id.et_input).hint.toString())
    }

    /**
     * Both icons are hidden first, then each is set from isValid.
     */
    private fun handleValidationIcon(isValid: Boolean) {
        itemView.findViewById<PaintCodeView>(R.id.iv_invalid).hide()
        itemView.findViewById<PaintCodeView>(R.id.iv_valid).hide()
        itemView.findViewById<PaintCodeView>(R.id.iv_invalid).hide(isValid)
        itemView.findViewById<PaintCodeView>(R.id.iv_valid).show(isValid)
    }
}

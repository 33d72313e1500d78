/*
 * Binds an InputCharacters item to a row with an EditText: hint, optional starting text, the
 * character counter, and a watcher that sends each edit to onChanged. The holder keeps its one
 * watcher in a field, so each rebind removes the old watcher before loading new text and adding a
 * new one. A touch listener lets the focused field scroll its own text instead of the list.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R

class InputCharactersView(v : View) : RecyclerView.ViewHolder(v) {

    private var watcher : TextWatcher? = null

    fun bind(item : InputCharacters) {
        //Setup hintText
        itemView.findViewById<EditText>(R.id.et_message).hint = item.hintText;
        // The old watcher is removed before setText so loading this item's text does not report to
        // the item this holder showed before.
        watcher?.let { itemView.findViewById<EditText>(R.id.et_message).removeTextChangedListener(it) }
        item.text?.let { itemView.findViewById<EditText>(R.id.et_message).setText(it) }
        // The counter starts at 0 even when item.text is set, and only shows the real length after
        // the first edit.
        updateCharacterChecker(itemView, 0)
        // This is added after setText, so the starting text does not fire onChanged.
        watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateCharacterChecker(itemView, itemView.findViewById<EditText>(R.id.et_message).text.length)
                item.onChanged.invoke(itemView.findViewById<EditText>(R.id.et_message).text.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }.also { itemView.findViewById<EditText>(R.id.et_message).addTextChangedListener(it) }

        itemView.findViewById<EditText>(R.id.et_message).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // While focused, the parent is told not to intercept, so drags move the text. On
                // ACTION_SCROLL it allows interception again and consumes the event. Returning
                // false otherwise leaves the event to the EditText.
                if (itemView.findViewById<EditText>(R.id.et_message).hasFocus()) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                            return true
                        }
                    }
                }
                return false
            }
        })
    }
}

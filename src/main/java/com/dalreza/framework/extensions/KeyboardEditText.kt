/*
 * EditText that reports the back key pressed while the soft keyboard is up, passing itself and its
 * current text to one registered listener.
 */
package com.dalreza.framework.extensions

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText

class KeyboardEditText : EditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /* Event Listener logic */
    private var mOnImeBack: EditTextImeBackListener? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Reacting only on ACTION_UP notifies the listener once per press rather than on both key
        // down and key up.
        if (event.keyCode == KeyEvent.KEYCODE_BACK &&
                event.action == KeyEvent.ACTION_UP) {
            mOnImeBack?.onImeBack(this, text.toString())
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Replaces any previous listener.
     */
    fun setOnEditTextImeBackListener(listener: EditTextImeBackListener) {
        this.mOnImeBack = listener
    }
}

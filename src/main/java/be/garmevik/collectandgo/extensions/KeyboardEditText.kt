/*
 * An edit text that reports the back key pressed while the soft keyboard is up; a listener set
 * through setOnEditTextImeBackListener receives the view and its current text, then the event goes
 * on through normal dispatch.
 */
package be.garmevik.collectandgo.extensions

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

class KeyboardEditText : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var mOnImeBack: EditTextImeBackListener? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key release triggers, so one back press calls the listener once.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            mOnImeBack?.onImeBack(this, java.lang.String.valueOf(this.text))
        }

        // The event is passed to dispatchKeyEvent and its result returned, so the back key still
        // reaches normal handling.
        return super.dispatchKeyEvent(event)
    }

    fun setOnEditTextImeBackListener(listener: EditTextImeBackListener) {
        // Only one listener is held; setting another replaces it.
        mOnImeBack = listener
    }
}

// Stand-in for Anko's view helpers (org.jetbrains.anko:anko-commons and anko-sdk25 are not served
// here): the AnkoContext, the view factory behind the DSL, and the colour helpers the app calls.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) = throw UnsupportedOperationException()
    override fun removeView(view: View) = throw UnsupportedOperationException()
}

/** Holds the one view that a DSL block creates outside any parent. */
class AnkoContextImpl<T>(override val ctx: Context, override val owner: T) : AnkoContext<T> {
    private var myView: View? = null
    override val view: View get() = myView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        check(myView == null) { "View is already set: $myView" }
        myView = view
    }
}

fun Int.withAlpha(alpha: Int): Int = (alpha shl 24) or (this and 0x00ffffff)

// Stand-in for Anko's custom-view factory (anko-commons is not served here): makes the view with a
// themed context, runs its init block and adds it to the parent that asked for it.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoContextImpl

fun wrapContextIfNeeded(ctx: Context, theme: Int): Context =
    if (theme != 0) ContextThemeWrapper(ctx, theme) else ctx

val ViewManager.ankoContext: Context
    get() = when (this) {
        is ViewGroup -> context
        is AnkoContext<*> -> ctx
        else -> throw IllegalArgumentException("$this is not a ViewGroup or an AnkoContext")
    }

inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(wrapContextIfNeeded(ankoContext, theme))
    view.init()
    // Anko adds a view that has no params with the parent's defaults. Here such a view always gets
    // WRAP_CONTENT in both directions.
    addView(view, view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    return view
}

inline fun <T : View> Context.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T =
    AnkoContextImpl(this, this).ankoView(factory, theme, init)

/*
 * Small View, ViewGroup and WebView extensions that change visibility, layout size, touch area and
 * web settings in place.
 */
package com.dalreza.framework.extensions

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.LayoutRes

/** Makes the view visible, or gone when [cond] is false. */
fun View.show(cond: Boolean = true) {
    // show, hide and invisible all set visibility from cond alone, so show(false) and hide() both
    // give GONE.
    visibility = if (cond) View.VISIBLE else View.GONE
}

/** Makes the view gone, or visible when [cond] is false. */
fun View.hide(cond: Boolean = true) {
    visibility = if (cond) View.GONE else View.VISIBLE
}

/** Makes the view invisible (it keeps its space), or visible when [cond] is false. */
fun View.invisible(cond: Boolean = true) {
    visibility = if (cond) View.INVISIBLE else View.VISIBLE
}

/**
 * With attach false the parent is still passed so the layout's root LayoutParams are built for it,
 * but the view comes back unattached.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int, attach: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attach)

/** Sets the layout height in pixels. */
fun View.setHeight(height: Int) {
    // Existing params are changed in place and assigned back so the view lays out again; a view
    // with no params gets new ones with MATCH_PARENT width.
    layoutParams = layoutParams?.apply { this.height = height }
        ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
}

/** Widens the touch area by [extra] pixels on each side, through the parent's touch delegate. */
fun View.expandHitArea(extra: Int) {
    val parentView = parent as? View ?: return
    // post waits until the parent has laid out, so getHitRect returns real bounds; a negative
    // inset grows the rect, e.g. extra 10 turns 0,0-40,40 into -10,-10-50,50.
    parentView.post {
        val area = Rect()
        getHitRect(area)
        area.inset(-extra, -extra)
        // A parent holds one touch delegate, so calling this for a second child of the same parent
        // replaces the first child's wider area.
        parentView.touchDelegate = TouchDelegate(area, this)
    }
}

/** The settings the app's web pages need: scripts, DOM storage and links kept in this view. */
fun WebView.init() {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    webViewClient = WebViewClient()
}

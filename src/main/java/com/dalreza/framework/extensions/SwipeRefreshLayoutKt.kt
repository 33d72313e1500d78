/*
 * Shows or hides the pull-to-refresh spinner by setting isRefreshing.
 */
package com.dalreza.framework.extensions

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

fun SwipeRefreshLayout.start() {
    isRefreshing = true
}

fun SwipeRefreshLayout.stop() {
    isRefreshing = false
}

/*
 * Provides helpers for the empty basket row: one reads screen metrics from a view, and one appends
 * the EmptyBasket placeholder to the adapter's items.
 */
@file:JvmName("EmptyBasketKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import org.jetbrains.anko.windowManager

fun View.displayMetrics(): DisplayMetrics {
    val metrics = DisplayMetrics()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // If the context has no display, metrics keep their default values.
        context.display?.getRealMetrics(metrics)
    } else {
        @Suppress("DEPRECATION")
        context.windowManager.defaultDisplay.getMetrics(metrics)
    }

    return metrics
}

fun CogoListAdapter.emptyBasket() {
    itemsList.add(EmptyBasket())
}

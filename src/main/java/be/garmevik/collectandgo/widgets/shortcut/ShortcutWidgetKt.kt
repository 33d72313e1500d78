/*
 * Builds the whole widget view for one widget id: four text labels from string resources, four
 * icons drawn by PaintCode into bitmaps, and four click handlers. Each handler is a broadcast to
 * ShortcutWidget that carries one Constants action, which its onReceive turns into an app path.
 * The finished RemoteViews replaces the widget's content in one updateAppWidget call at the end.
 */
@file:JvmName("ShortcutWidgetKt")

package be.garmevik.collectandgo.widgets.shortcut

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.widget.RemoteViews

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.widgets.Constants

import com.dalreza.framework.extensions.getPx
import com.dalreza.framework.extensions.getString

internal fun updateAppWidget(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int
) {
    // Every update starts from a new RemoteViews of the layout, so all labels, icons and click
    // handlers must be set again here.
    val views = RemoteViews(context.packageName, R.layout.layout_widget_shortcut)

    views.setTextViewText(
        R.id.tv_search,
        R.string.label_widget_shortcuts_search.getString()
    )
    views.setTextViewText(
        R.id.tv_scan,
        R.string.label_widget_shortcuts_scan.getString()
    )
    views.setTextViewText(
        R.id.tv_favorite,
        R.string.label_widget_shortcuts_favourites.getString()
    )
    views.setTextViewText(
        R.id.tv_chart,
        R.string.label_widget_shortcuts_cart.getString()
    )

    //cart
    var width = 25.getPx()
    var height = 25.getPx()
    // ARGB_8888 keeps the pixels around the drawn icon transparent; the bitmap is square, with 25
    // passed through getPx for both sides.
    var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    PaintCode.drawIcon_widget_logo_no_border(
        canvas,
        RectF(0F, 0F, width.toFloat(), height.toFloat()),
        PaintCode.ResizingBehavior.AspectFit
    )
    views.setImageViewBitmap(R.id.iv_cart, bitmap)

    val intentCart = Intent(context, ShortcutWidget::class.java).apply {
        action = Constants.SHOW_CART_ACTION
    }
    // All four PendingIntents use request code 0. They stay separate only because their actions
    // differ, since PendingIntent matching compares the Intent's action. Giving two buttons the
    // same action here would make them share one intent.
    val pendingCart: PendingIntent =
        PendingIntent.getBroadcast(context, 0, intentCart, 0)
    // The click is bound to the whole ll_cart container, not just its icon.
    views.setOnClickPendingIntent(R.id.ll_cart, pendingCart)

    //favourite
    width = 25.getPx()
    height = 25.getPx()
    // Each icon needs a new bitmap because the RemoteViews keeps the bitmap objects until
    // updateAppWidget sends them. Redrawing one shared bitmap would change the icons set earlier.
    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    PaintCode.drawIcon_widget_favourites(
        Canvas(bitmap),
        RectF(0F, 0F, width.toFloat(), height.toFloat()),
        PaintCode.ResizingBehavior.AspectFit
    )
    views.setImageViewBitmap(R.id.iv_favorite, bitmap)

    val intentFav = Intent(context, ShortcutWidget::class.java).apply {
        action = Constants.SHOW_FAVORITES_ACTION
    }
    val favPending: PendingIntent =
        PendingIntent.getBroadcast(context, 0, intentFav, 0)
    views.setOnClickPendingIntent(R.id.ll_favorite, favPending)

    //search
    width = 20.getPx()
    // The search icon is drawn at 20 instead of 25 before getPx.
    height = 20.getPx()
    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    PaintCode.drawIcon_widget_search(
        Canvas(bitmap),
        RectF(0F, 0F, width.toFloat(), height.toFloat()),
        PaintCode.ResizingBehavior.AspectFit
    )
    views.setImageViewBitmap(R.id.iv_search, bitmap)

    val intentSearch = Intent(context, ShortcutWidget::class.java).apply {
        action = Constants.SHOW_PRODUCT_SEARCH_ACTION
    }
    val searchPending: PendingIntent =
        PendingIntent.getBroadcast(context, 0, intentSearch, 0)
    views.setOnClickPendingIntent(R.id.ll_search, searchPending)

    //scan
    width = 25.getPx()
    height = 25.getPx()
    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    PaintCode.drawIcon_widget_barcode(
        Canvas(bitmap),
        RectF(0F, 0F, width.toFloat(), height.toFloat()),
        PaintCode.ResizingBehavior.AspectFit
    )
    views.setImageViewBitmap(R.id.iv_scan, bitmap)

    val intentScan = Intent(context, ShortcutWidget::class.java).apply {
        action = Constants.SHOW_BARCODE_SCAN_ACTION
    }
    val scanPending: PendingIntent =
        PendingIntent.getBroadcast(context, 0, intentScan, 0)
    views.setOnClickPendingIntent(R.id.ll_scan, scanPending)

    // Instruct the widget manager to update the widget
    appWidgetManager.updateAppWidget(appWidgetId, views)
}

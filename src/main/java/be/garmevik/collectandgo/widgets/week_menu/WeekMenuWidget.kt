/*
 * Drives the week-menu home-screen widget. On update, each widget instance gets its layout and a
 * list backed by WeekMenuWidgetService, with the size passed as the WeekMenuWidgetType name. Item
 * and title taps come back to this provider class as broadcasts. onReceive turns those broadcasts
 * into in-app paths built from the session's shop and language.
 */
package be.garmevik.collectandgo.widgets.week_menu

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.enums.toUrlString
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.widgets.Constants
import be.garmevik.collectandgo.widgets.openAppWithData
import com.dalreza.framework.extensions.getString

/**
 * The week-menu widget: its list shows [widgetType]'s number of recipes (from [WeekMenuWidgetService]);
 * a recipe opens the app at that recipe, the title at the week menu.
 */
open class WeekMenuWidget(private val widgetType: WeekMenuWidgetType) : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.layout_widget_week_menu)
            views.setTextViewText(R.id.tv_week_menu_title, R.string.label_weekmenu_title_garmevik.getString())
            // The service reads EXTRA_TYPE back with WeekMenuWidgetType.valueOf, so the name
            // written here must be an enum constant's name.
            val service = Intent(context, WeekMenuWidgetService::class.java).apply {
                putExtra(WeekMenuWidgetService.EXTRA_TYPE, widgetType.name)
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // Makes each widget's intent distinct, so each gets its own factory.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            views.setRemoteAdapter(R.id.lv_week_menu, service)
            // this::class.java is the concrete size subclass, so the tap broadcast comes back to
            // the provider that built the widget.
            val itemClick = Intent(context, this::class.java).apply { action = Constants.LIST_ITEM_CLICKED_ACTION }
            // The template must be mutable: each list row adds its own fill-in intent, carrying
            // EXTRA_RECIPE_ID, onto this one. Request code 0 with an equal intent means all
            // instances share one PendingIntent.
            views.setPendingIntentTemplate(R.id.lv_week_menu,
                PendingIntent.getBroadcast(context, 0, itemClick, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE))
            val titleClick = Intent(context, this::class.java).apply { action = Constants.SHOW_WEEKLY_RECIPE_ACTION }
            views.setOnClickPendingIntent(R.id.tv_week_menu_title,
                PendingIntent.getBroadcast(context, 0, titleClick, PendingIntent.FLAG_IMMUTABLE))
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Calling super first keeps AppWidgetProvider's own handling, such as update broadcasts
        // reaching onUpdate.
        super.onReceive(context, intent)
        // If toUrlString gives S and the language id is L, base is "/S/L", and recipe 42 opens
        // "/S/L/weekly-recipes/42".
        val base = "/" + session.shop.toUrlString() + "/" + session.currentLanguageId
        when (intent?.action) {
            // A row tap without a recipe id extra opens nothing.
            Constants.LIST_ITEM_CLICKED_ACTION -> intent.getStringExtra(Constants.EXTRA_RECIPE_ID)?.let {
                openAppWithData(context, Uri.parse("$base/weekly-recipes/$it"))
            }
            Constants.SHOW_WEEKLY_RECIPE_ACTION -> openAppWithData(context, Uri.parse("$base/recipe-list"))
        }
    }
}

/**
 * Android creates providers through a no-argument constructor, so each widget size is its own
 * subclass with a fixed type.
 */
class WeekMenuWidgetSmall : WeekMenuWidget(WeekMenuWidgetType.Small)

class WeekMenuWidgetMedium : WeekMenuWidget(WeekMenuWidgetType.Medium)

class WeekMenuWidgetLarge : WeekMenuWidget(WeekMenuWidgetType.Large)

/*
 * Supplies the remote list of a week-menu widget. It builds a WeekMenuWidgetFactory from the size
 * name that WeekMenuWidget put in the service intent.
 */
package be.garmevik.collectandgo.widgets.week_menu

import android.content.Intent
import android.widget.RemoteViewsService

/** Serves the week-menu widget's list: a [WeekMenuWidgetFactory] of the widget's size. */
class WeekMenuWidgetService : RemoteViewsService() {
    /**
     * A missing type extra falls back to Medium; a name that matches no constant makes valueOf
     * throw IllegalArgumentException.
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        WeekMenuWidgetFactory(applicationContext, WeekMenuWidgetType.valueOf(intent.getStringExtra(EXTRA_TYPE) ?: WeekMenuWidgetType.Medium.name))

    companion object {
        // The extra key shared with WeekMenuWidget, which writes widgetType.name under it.
        const val EXTRA_TYPE = "widgetType"
    }
}

/*
 * Widget sizes, each giving how many recipes it shows.
 */
package be.garmevik.collectandgo.widgets.week_menu

enum class WeekMenuWidgetType(val requiredItem: Int) {
    Large(3),
    Medium(2),
    Small(1)
}

/*
 * Each of three constants overrides getKey to return its own fixed string, distinct from the
 * constant's name.
 */
package be.garmevik.collectandgo.model.espots

enum class EspotKey {
    WeekmenuBio {
        override fun getKey(): String = "RECIPE_WEEKLY_MENU_BIO"
    },
    WeekmenuClp {
        override fun getKey(): String = "RECIPE_WEEKLY_MENU_CLP"
    },
    NoServiceCost {
        override fun getKey(): String = "APP_SERVICE_COST_ACTION"
    }
    ;

    abstract fun getKey(): String

}

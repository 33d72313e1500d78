/*
 * String keys shared by the widgets: Intent action names that the shortcut widget sets on its
 * click broadcasts and matches again in its receiver, plus an extra key.
 */
package be.garmevik.collectandgo.widgets

object Constants {

    const val SHOW_CART_ACTION = "SHOW_CART_ACTION"
    const val LIST_ITEM_CLICKED_ACTION = "LIST_ITEM_CLICKED_ACTION"
    const val EXTRA_RECIPE_ID = "EXTRA_CLICKED_FILE"

    //shortcuts
    const val SHOW_BARCODE_SCAN_ACTION = "SHOW_BARCODE_SCAN_ACTION"
    const val SHOW_PRODUCT_SEARCH_ACTION = "SHOW_PRODUCT_SEARCH_ACTION"
    const val SHOW_FAVORITES_ACTION = "SHOW_FAVORITES_ACTION"

    const val SHOW_WEEKLY_RECIPE_ACTION = "SHOW_WEEKLY_RECIPE_ACTION"
}

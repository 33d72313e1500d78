/*
 * Trash-can delete for the article detail sheet: records the cart method in session analytics,
 * then runs the sheet's regular deleteItem.
 */
package be.garmevik.collectandgo.controllers.dialogs

import be.garmevik.collectandgo.utilities.CartMethod
import be.garmevik.collectandgo.utilities.SessionAnalytics

fun ArticleDetailBottomSheet.deleteViaTrashCan() {

    // Set before deleteItem so the removal is attributed to the trash can.
    SessionAnalytics.cart_method = CartMethod.TrashCan

    deleteItem()
}

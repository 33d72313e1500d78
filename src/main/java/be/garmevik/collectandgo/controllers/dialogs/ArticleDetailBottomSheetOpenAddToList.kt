/*
 * Opens the add-to-list screen for the sheet's article with its product id, its shop code and,
 * when present, the order item's catalog id as extras.
 */
package be.garmevik.collectandgo.controllers.dialogs

import android.content.Intent

import be.garmevik.collectandgo.controllers.activities.AddItemToListActivity

fun ArticleDetailBottomSheet.openAddToList() {
    // Nothing happens when the sheet has no activity; the Intent and its requireActivity call are
    // built only when one exists.
    activity?.startActivity(
        Intent(
            requireActivity(),
            AddItemToListActivity::class.java
        ).apply {
            putExtra("product_id", article.productId)
            putExtra("product_shop_code", article.shopCode)
            // Null when there is no orderItem.
            putExtra("product_catalog_id", orderItem?.xitemField1)
            // CLEAR_TOP with SINGLE_TOP reuses an AddItemToListActivity already on the stack
            // instead of stacking another copy.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    )
}

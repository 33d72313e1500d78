/*
 * Opens the comment screen for the sheet's article, passing its product id and order item id as
 * extras.
 */
package be.garmevik.collectandgo.controllers.dialogs

import android.content.Intent

import be.garmevik.collectandgo.controllers.activities.AddCommentActivity

fun ArticleDetailBottomSheet.openAddComment() {
    // When activity is null the Intent is never built, so requireActivity below is reached only
    // while attached.
    activity?.startActivity(
        Intent(
            requireActivity(),
            AddCommentActivity::class.java
        ).apply {
            // Keep these extra keys exactly as spelled, since the receiving screen is started with
            // these names.
            putExtra(
                "ARTICLE", article.productId
            )
            putExtra(
                "orderItemId", article.itemId
            )
            // CLEAR_TOP with SINGLE_TOP reuses an existing AddCommentActivity rather than opening
            // a duplicate.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    )
}

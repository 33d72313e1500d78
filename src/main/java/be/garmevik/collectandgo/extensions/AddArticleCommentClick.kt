/*
 * Opens the comment screen for the enclosing AddArticle's item. AddArticleCommentExtras passes its
 * ids.
 */
package be.garmevik.collectandgo.extensions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import be.garmevik.collectandgo.controllers.activities.AddCommentActivity

internal class AddArticleCommentClick(
    val outer: AddArticle
) : () -> Unit {

    override fun invoke() {
        val context: Context = outer.activity
        val bundle: Bundle? = null
        val intent = Intent(context, AddCommentActivity::class.java)
        AddArticleCommentExtras(this).invoke(intent)
        // With SINGLE_TOP, a comment screen already in the task is reused, and everything above it
        // is cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(intent, bundle)
    }
}

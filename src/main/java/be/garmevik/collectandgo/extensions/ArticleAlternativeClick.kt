/*
 * Opens the alternatives screen for the enclosing ArticleItemInit's catalog entry. It is launched
 * the same way as AddArticleAlternativeClick, but its extras come from ArticleAlternativeExtras.
 */
package be.garmevik.collectandgo.extensions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import be.garmevik.collectandgo.controllers.activities.AlternativesActivity

internal class ArticleAlternativeClick(
    val outer: ArticleItemInit
) : () -> Unit {

    override fun invoke() {
        val context: Context = outer.activity
        val bundle: Bundle? = null
        val intent = Intent(context, AlternativesActivity::class.java)
        ArticleAlternativeExtras(this).invoke(intent)
        // These flags reuse an open alternatives screen rather than stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(intent, bundle)
    }
}

/*
 * Opens the alternatives screen for the enclosing AddArticle's item. AddArticleAlternativeExtras
 * fills in the intent extras.
 */
package be.garmevik.collectandgo.extensions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import be.garmevik.collectandgo.controllers.activities.AlternativesActivity

internal class AddArticleAlternativeClick(
    val outer: AddArticle
) : () -> Unit {

    override fun invoke() {
        val context: Context = outer.activity
        val bundle: Bundle? = null
        val intent = Intent(context, AlternativesActivity::class.java)
        AddArticleAlternativeExtras(this).invoke(intent)
        // Together with SINGLE_TOP, this brings an alternatives screen already in the task to the
        // front and clears the activities above it. That screen then receives the new intent
        // instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(intent, bundle)
    }
}

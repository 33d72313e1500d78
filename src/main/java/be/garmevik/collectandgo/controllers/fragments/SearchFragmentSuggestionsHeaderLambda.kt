/*
 * Sets up the header shown above the search suggestions. SearchFragmentSuggestionTermsLambda
 * passes this single object to adapter.header, and it sets a string-resource title and a bold
 * style.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.graphics.Typeface
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import com.dalreza.framework.extensions.getString

/**
 * The loader for the suggestions header.
 */
internal object SearchFragmentSuggestionsHeaderLambda : (ListHeader.Builder) -> Unit {
    override fun invoke(builder: ListHeader.Builder) {
        builder.title = getString(R.string.label_search_suggestions_title)
        builder.style = Typeface.DEFAULT_BOLD
    }
}

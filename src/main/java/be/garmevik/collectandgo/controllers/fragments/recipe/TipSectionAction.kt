/*
 * Fills a list header builder with the tip section title from string resources, at text size 15 in
 * the default bold typeface.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import android.graphics.Typeface

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader

import com.dalreza.framework.extensions.getString

/**
 * A stateless singleton, so one instance serves every tip header.
 */
internal object TipSectionAction : ((ListHeader.Builder) -> Unit) {

    override fun invoke(builder: ListHeader.Builder) {
        builder.apply {
            title = R.string.label_recipe_detail_section_tip.getString()
            textSize = 15f
            style = Typeface.DEFAULT_BOLD
        }
    }
}

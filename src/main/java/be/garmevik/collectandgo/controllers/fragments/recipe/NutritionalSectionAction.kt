package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SectionHeaderRecipe

import com.dalreza.framework.extensions.getString

/**
 * Nutritional section header; subtext is set empty so no subtext is shown.
 */
internal object NutritionalSectionAction : ((SectionHeaderRecipe.Builder) -> Unit) {

    override fun invoke(builder: SectionHeaderRecipe.Builder) {
        builder.apply {
            title = R.string.label_recipe_detail_section_nutritional.getString()
            subText = ""
        }
    }
}

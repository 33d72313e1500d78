/*
 * Describes a section header row with a required title, a text size that defaults to 22 and an
 * optional subtext; build throws IllegalArgumentException when the title was never set.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

data class SectionHeaderRecipe(val title: String, val textSize: Float, val subText: String?) {
    class Builder {
        var title: String? = null
        var textSize: Float = 22f;
        var subText: String? = null


        fun build(): SectionHeaderRecipe {
            return SectionHeaderRecipe(
                this.title ?: throw IllegalArgumentException("SectionHeaderRecipe must have all texts"),
                this.textSize,
                this.subText
            )
        }
    }
}

/*
 * Checks an article's category attribute strings for an attribute's enum name, matching any string
 * that contains it as a substring.
 */
package be.garmevik.collectandgo.model.assortment

interface CategoryAttributesArticle {

    fun containsCategoryAttribute(attribute: CategoryAttribute) =
            categoryAttributes.any { it.contains(attribute.name) }

    val categoryAttributes: List<String>
}

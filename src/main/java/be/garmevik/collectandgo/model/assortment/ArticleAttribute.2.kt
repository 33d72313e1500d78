package be.garmevik.collectandgo.model.assortment

/**
 * Returns the first attribute of type T, or null when the list holds none.
 */
inline fun <reified T : ArticleAttribute> List<ArticleAttribute>.getAttribute(): T? = find { it is T } as? T

inline fun <reified T : ArticleAttribute> List<ArticleAttribute>.hasAttribute(): Boolean = find { it is T } != null

/**
 * Null, not false, when no attribute of type T exists or the one found is not Preferences; true
 * only if its attributes include GlutenFree.
 */
inline fun <reified T : ArticleAttribute> List<ArticleAttribute>.hasGluten() = (find { it is T } as? ArticleAttribute.Preferences)?.attributes?.any { it is ArticleAttribute.GlutenFree }

inline fun <reified T : ArticleAttribute> List<ArticleAttribute>.hasLactose() = (find { it is T } as? ArticleAttribute.Preferences)?.attributes?.any { it is ArticleAttribute.LactoseFree }

inline fun <reified T : ArticleAttribute> List<ArticleAttribute>.hasNew() = (find { it is T } as? ArticleAttribute.Preferences)?.attributes?.any { it is ArticleAttribute.IsNew }

/**
 * False when no T is present or T is not one of the boolean types below; otherwise the found
 * attribute's own value.
 */
inline fun <reified T : ArticleAttribute> List<ArticleAttribute>.isTrue(): Boolean =
    when (val attribute = find { it is T } as? T) {
        is ArticleAttribute.WcsIsOrderableByWeight -> attribute.value
        is ArticleAttribute.WcsIsOrderableByPiece -> attribute.value
        is ArticleAttribute.WcsIsOrderableByPack -> attribute.value
        is ArticleAttribute.IsWeightArticle -> attribute.value
        is ArticleAttribute.CanBeOrderedOnlineByPiece -> attribute.value
        is ArticleAttribute.CanBeOrderedOnlineByWeight -> attribute.value
        is ArticleAttribute.IsLiveStockCheck -> attribute.value
        else -> false
    }

package be.garmevik.collectandgo.model.dto

/**
 * Removes every product with this ID from every category, then drops categories left empty, so no
 * empty category remains.
 */
fun ListProductItem.remove(productId: String) {
    listItems.forEach { category ->
        category.products.removeAll { it.productId == productId }
    }
    listItems.removeAll { it.products.isEmpty() }
}

/**
 * True when any category holds a product with this ID; false for an empty list.
 */
fun ListProductItem.contains(productId: String): Boolean =
    listItems.any { category ->
        category.products.any { it.productId == productId }
    }

/**
 * Returns all product IDs from a list response as a flat list.
 *
 * Note: duplicates are not removed.
 *
 * Example:
 *  response.flattenIdList()
 */
fun ListProductsResponse.flattenIdList(): List<String> {
    return listItems
        .flatMap { item ->
            item.listItems.flatMap { category ->
                category.products.map { it.productId }
            }
        }
}

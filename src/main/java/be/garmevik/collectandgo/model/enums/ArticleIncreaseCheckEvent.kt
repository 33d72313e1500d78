/*
 * Immutable record that pairs an optional UpdateOrderItemCheckResult with the quantity and the
 * item, order-item and product identifiers it concerns.
 */
package be.garmevik.collectandgo.model.enums

import be.garmevik.collectandgo.model.cart.UpdateOrderItemCheckResult

class ArticleIncreaseCheckEvent(val checkResult: UpdateOrderItemCheckResult?, val quantity: Float,
                                val itemId: String,
                                val orderItemId: String,
                                val productId: String,
                                val xItemField2: String?)

/*
 * Three possible outcomes of a check on an updated order item.
 */
package be.garmevik.collectandgo.model.cart

enum class UpdateOrderItemCheckResult {
  ARTICLE_UNAVAILABLE,
  PRICE_INCREASE,
  NONE,
}

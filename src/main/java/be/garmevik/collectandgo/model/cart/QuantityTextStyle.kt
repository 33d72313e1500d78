package be.garmevik.collectandgo.model.cart

/**
 * The quantity text style.
 */
enum class QuantityTextStyle {
  /** The short style. */
  SHORT, 

  /** The long style. */
  LONG,
}

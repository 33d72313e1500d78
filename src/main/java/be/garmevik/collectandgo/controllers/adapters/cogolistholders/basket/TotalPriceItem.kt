/*
 * Describes one price row of a basket list and builds it through a builder, where the layout style
 * is passed only at build time.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

data class TotalPriceItem(
  val title: String,
  val price: String?,
  val isInfo: Boolean,
  val serviceCost: String?,
  val accessibilityInfo: String?,
  val layoutStyle: TotalPriceLayout,
  val clickLinkText: String?,
  val onLinkClicked: () -> Unit,
  val onIconClicked: () -> Unit
) {

  class Builder {
    var title: String? = null
    var price: String? = null
    private var isInfo: Boolean = false
    var serviceCost: String? = null
    var accessibilityInfo: String? = null
    var clickLinkText: String? = null
    private var onLinkClicked: () -> Unit = {}
    private var onIconClicked: () -> Unit = {}

    fun Builder.onLinkClicked(block: () -> Unit) {
      this.onLinkClicked = block
    }

    fun onIconClicked(block: () -> Unit) {
      // Setting an icon action is the only way to mark the row as info, so isInfo is true once
      // this has been called.
      isInfo = true
      onIconClicked = block
    }

    /**
     * Throws IllegalArgumentException when no title was set, while every other field may stay null
     * or at its no-op default.
     */
    fun build(layoutStyle: TotalPriceLayout) = TotalPriceItem(
      title ?: throw IllegalArgumentException("item needs a title"),
      price,
      isInfo,
      serviceCost,
      accessibilityInfo,
      layoutStyle,
      clickLinkText,
      onLinkClicked,
      onIconClicked
    )
  }
}

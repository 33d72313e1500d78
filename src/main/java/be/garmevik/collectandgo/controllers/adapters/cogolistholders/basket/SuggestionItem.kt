/*
 * Holds a suggestion row's text and click action, built through a mutable builder whose click
 * action defaults to doing nothing.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

data class SuggestionItem(
  val searchName: String?,
  val onClicked: () -> Unit
) {
  class Builder {
    var searchName: String? = null
    private var onClicked: () -> Unit = {}

    fun onClicked(block: () -> Unit) {
      onClicked = block
    }

    fun build() = SuggestionItem(
      searchName, onClicked
    )
  }
}

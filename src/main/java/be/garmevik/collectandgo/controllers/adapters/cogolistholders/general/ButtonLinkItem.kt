/*
 * Describes a tappable text row (its title, underline choice and click action) that is assembled
 * through a mutable builder.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

data class ButtonLinkItem(
		val title: String,
		val underlinedLink: Boolean,
		val onClicked: () -> Unit = {}){

	class Builder {
		var title: String? = null
		var underlinedLink = false
		private var onClick: () -> Unit = {}

		fun build(): ButtonLinkItem {
			// Building without a title throws IllegalArgumentException, and the click action
			// defaults to doing nothing.
			return ButtonLinkItem(title = title ?: throw IllegalArgumentException("Header must have a title"), underlinedLink = underlinedLink, onClicked = onClick)
		}

		fun onclick(block: () -> Unit) {
			onClick = block
		}
	}
}

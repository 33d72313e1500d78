/*
 * Describes one list row's display data and click action; the Builder's mutable fields let a DSL
 * block set them, and build() copies their current values into an immutable instance.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

data class ListItemList(
    val title: String?,
    val listId: String?,
    val canDelete: Boolean,
    val listAmount: Int?,
    val isTappable:Boolean,
    val itemInList:Boolean,
    val checkMarkSpace: Boolean,
    val onClicked: () -> Unit = {}
) {

    class Builder() {
        var title: String? = null
        var listId: String? = null
        var listAmount: Int? = null
        var isTappable = false
        var itemInList = false
        var checkMarkSpace = false
        var canDelete: Boolean = false
        var onClicked: () -> Unit = {}
        /**
         * Arguments follow the constructor's order, so canDelete goes third, before listAmount.
         */
        fun build() = ListItemList(
            title, listId,canDelete,listAmount,isTappable, itemInList, checkMarkSpace, onClicked
        )

        // Setting a click handler also makes the item tappable
        fun onClicked(block: () -> Unit) {
            this.onClicked = block
            this.isTappable = true
        }
    }
}

/*
 * Models one list row with optional texts, a badge count, display flags and suspend callbacks for
 * icon and row clicks. The nested Builder holds mutable fields that callers set in any order, then
 * build() copies them into the immutable row.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

data class ListItem(
    val title: String?,
    val info: String?,
    val accessibilityShop: String?,
    val badge: Int,
    val showImageCol: Boolean,
    val showImageBio: Boolean,
    val showArrow: Boolean,
    val showCheck: Boolean,
    @get:JvmName("isTappable")
    val isTappable: Boolean,
    @get:JvmName("isInfo")
    val isInfo: Boolean,
    val searchText: String?,
    val bottomInfo: String?,
    val onIconClicked: suspend () -> Unit = {},
    val onClicked: suspend () -> Unit = {}
) {

    // The showArrow argument seeds the mutable showArrow field; every other field starts at null,
    // zero or false, and the callbacks start as no-ops.
    class Builder(showArrow: Boolean = false) {
        var title: String? = null
        var info: String? = null
        var accessibilityShop: String? = null
        var badge = 0
        var showImageCol: Boolean = false
        var showImageBio: Boolean = false
        var showArrow: Boolean = showArrow
        var showCheck: Boolean = false
        var isTappable: Boolean = false
        private var isInfo: Boolean = false
        var searchText: String? = null
        var bottomInfo: String? = null
        private var onIconClicked: suspend () -> Unit = {}
        private var onClicked: suspend () -> Unit = {}

        /**
         * The fields copied are strings, numbers, flags and lambdas, so changing the builder after
         * this call does not alter a row already built.
         */
        fun build(): ListItem = ListItem(
            title = this.title,
            info = this.info,
            accessibilityShop = this.accessibilityShop,
            badge = this.badge,
            showImageCol = this.showImageCol,
            showImageBio = this.showImageBio,
            showArrow = this.showArrow,
            showCheck = this.showCheck,
            isTappable = this.isTappable,
            isInfo = this.isInfo,
            searchText = this.searchText,
            bottomInfo = this.bottomInfo,
            onIconClicked = this.onIconClicked,
            onClicked = this.onClicked
        )

        /**
         * Registering a handler also sets isTappable to true, overriding an earlier false; setting
         * isTappable after this call still takes effect.
         */
        fun onClicked(block: suspend () -> Unit) {
            this.isTappable = true
            this.onClicked = block
        }
    }
}

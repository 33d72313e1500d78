/*
 * Models a toggle row with optional title and count texts, an on/off state and a callback that
 * takes a Boolean. Its builder defaults to inactive with a no-op callback, and it never throws.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

/**
 * isActive is a var, so the row's state can be changed after it is built without copying the item.
 */
data class SwitchItem(val title: String?, val count: String?, var isActive: Boolean = false, val onSwitched: (Boolean) -> Unit = {}) {

    class Builder {
        var title: String? = null
        var count: String? = null
        var isActive: Boolean = false
        private var onSwitched: (Boolean) -> Unit = {}

        fun build(): SwitchItem {
            return SwitchItem(this.title, this.count, this.isActive, this.onSwitched)
        }

        fun onSwitched(block: (Boolean) -> Unit) {
            onSwitched = block
        }
    }
}

/*
 * Holds one contact row's title, info text, badge count, icon type and suspend click action, and
 * the nested Builder collects these as mutable fields so build() can turn them into a fixed item.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

class ContactItem(val title  : String?,
                  val info   : String?,
                  val badge  : Int,
                  val type   : ContactItemType,
                  val onClicked : suspend () -> Unit = {}) {
    class Builder {
        var title   : String? = null
        var info    : String? = null
        var badge   : Int? = null
        var type    : ContactItemType = ContactItemType.Chat
        var onClicked : suspend () -> Unit = {}

        fun onClicked(block : suspend () -> Unit) { onClicked = block }
        fun build() : ContactItem {
            // An unset badge becomes 0, which the row shows as no badge.
            return ContactItem(title, info, badge ?: 0, type, onClicked)
        }
    }
}

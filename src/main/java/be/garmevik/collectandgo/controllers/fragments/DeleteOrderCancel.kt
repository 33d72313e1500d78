package be.garmevik.collectandgo.controllers.fragments

/**
 * No-op cancel callback for the delete order dialog.
 */
internal object DeleteOrderCancel : () -> Unit {
    override fun invoke() {
        /* Empty lambda as placeholder, since there's nothing to be done on cancel. */
    }
}

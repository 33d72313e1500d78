package be.garmevik.collectandgo.controllers.dialogs

// Callback that intentionally does nothing
object InvalidQuantityNoOp : Function0<Unit> {
    /**
     * Empty body, so this can be passed wherever a Function0 callback is required.
     */
    override fun invoke() {
    }
}

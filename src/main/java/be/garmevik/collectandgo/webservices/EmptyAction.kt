/*
 * A shared no-argument callback whose invocation does nothing at all.
 */
package be.garmevik.collectandgo.webservices

private object EmptyAction : () -> Unit {
    override fun invoke() {
        // Do nothing.
    }
}

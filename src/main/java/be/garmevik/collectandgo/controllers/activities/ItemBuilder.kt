/*
 * Lets a receiver-style builder be used as a plain function: invoking it runs build on the given
 * builder.
 */
package be.garmevik.collectandgo.controllers.activities

/**
 * A row builder for the checkout review: [build] fills the row's Builder. Being a `(T) -> Unit`,
 * an ItemBuilder is passed straight to the list DSL (`header(…)`, `item(…)`, `total(…)`).
 */
interface ItemBuilder<T> : (T) -> Unit {
    fun T.build()

    override fun invoke(builder: T) = builder.build()
}

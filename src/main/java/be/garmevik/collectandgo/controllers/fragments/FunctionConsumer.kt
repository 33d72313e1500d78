/*
 * Adapts a Kotlin function to an RxJava Consumer and drops the function's result.
 */
package be.garmevik.collectandgo.controllers.fragments

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (Any) -> Any) : Consumer<Any> {
    override fun accept(t: Any) { function(t) }
}

/*
 * Adapts a Kotlin function to an RxJava Consumer and drops the function's return value.
 */
package be.garmevik.collectandgo.controllers.activities

import io.reactivex.functions.Consumer

class ConsumerSamWrapper(private val function: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(input: Any?) {
        function.invoke(input)
    }
}

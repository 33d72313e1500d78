/*
 * Adapts a lambda to RxJava's Consumer, ignoring whatever the lambda returns.
 */
package be.garmevik.collectandgo.controllers.dialogs

import io.reactivex.functions.Consumer

class ArticleDetailBottomSheetConsumer(private val function: (Any?) -> Any):Consumer<Any> {
    override fun accept(t: Any?) {
        function(t)
    }
}

package com.talvino.framework.busmodule

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

object Bus {

    /**
     * Keyed by subscriber identity; each subscriber's subscriptions share one CompositeDisposable.
     */
    val disposables = mutableMapOf<Any, CompositeDisposable>()
    val publishSubject = PublishSubject.create<Any>()

    // Only events of type T are delivered to the consumer.
    inline fun <reified T : Any> subscribe(subscriber: Any, noinline consumer: (T) -> Unit) {
        val disposable = publishSubject.ofType(T::class.java).subscribe(consumer)
        disposables.getOrPut(subscriber) { CompositeDisposable() }.add(disposable)
    }

    fun <T : Any> listen(eventType: Class<T>): Observable<T> = publishSubject.ofType(eventType)

    fun unsubscribe(subscriber: Any) {
        // Clear disposes every subscription of this subscriber before the map entry is dropped.
        disposables[subscriber]?.clear()
        disposables.remove(subscriber)
    }

    fun post(event: Any) {
        // PublishSubject delivers only to current subscribers; events posted with none are lost.
        publishSubject.onNext(event)
    }
}

/** Keeps this subscription with the subscriber's others, so that Bus.unsubscribe(subscriber) ends it. */
fun Disposable.registerInBus(subscriber: Any) {
    Bus.disposables.getOrPut(subscriber) { CompositeDisposable() }.add(this)
}

/*
 * Adds a disposable to a composite and returns the same disposable, so calls can be chained.
 */
package be.garmevik.collectandgo.extensions

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

infix fun Disposable.disposed(by: CompositeDisposable): Disposable {
    by.add(this)
    return this
}

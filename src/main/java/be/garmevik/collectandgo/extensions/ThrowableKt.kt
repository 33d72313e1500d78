/*
 * Passes a throwable to an error handler, or to a default ErrorHandler when none is given.
 */
package be.garmevik.collectandgo.extensions

import be.garmevik.collectandgo.model.ErrorHandler
import com.dalreza.framework.webservices.RefErrorHandler

fun Throwable.handle(errorHandler: RefErrorHandler = object : ErrorHandler {}) {
    errorHandler.handle(this)
}

/*
 * Top-level helpers that either pass a Throwable to an ErrorHandler or record it as a non-fatal
 * log entry.
 */
@file:JvmName("ErrorHandlerKt")

package be.garmevik.collectandgo.model

import be.garmevik.collectandgo.model.exceptions.NonFatalCogoApiException
import be.garmevik.collectandgo.utilities.getData
import com.dalreza.framework.logmodule.Log
import com.dalreza.framework.logmodule.NonFatalException

/**
 * With no handler passed, an empty anonymous ErrorHandler applies only the interface defaults.
 */
fun Throwable.handleException(
    handler: ErrorHandler = object : ErrorHandler {}
) = handler.handle(this)

fun Throwable.logException() = if (this is NonFatalException) {
    Log.error(this)
} else {
    val report = getData().apply {
        put("message", localizedMessage ?: "NO MESSAGE")
        put("stacktrace", stackTrace.contentToString())
    }
    // For example, an IOException with a null message is logged as "NO MESSAGE" with a wrapper
    // exception titled "IOException".
    Log.error(localizedMessage ?: "NO MESSAGE", NonFatalCogoApiException(this::class.java.simpleName, report))
}

/** Form used by callers that pass the exception as an argument. */
@JvmName("logExceptionOf")
fun logException(e: Throwable) = e.logException()

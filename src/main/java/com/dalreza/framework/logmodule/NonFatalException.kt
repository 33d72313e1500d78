/*
 * Declares what a non-fatal error carries: a log text, an optional cause and mutable extras. It
 * also lets any throwable take a replacement stack trace.
 */
package com.dalreza.framework.logmodule

/**
 * An error that is reported and logged while the app goes on.
 */
interface NonFatalException {
    val log: String
    val error: Exception?
    var extras: HashMap<String, String>?
}

/** Gives this throwable the given trace, e.g. the one taken where a callback was made. */
fun Throwable.setStackTrace(trace: Array<StackTraceElement>) {
    stackTrace = trace
}

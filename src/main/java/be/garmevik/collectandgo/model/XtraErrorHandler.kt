/*
 * Gives every implementer a handle() extension on XtraException that reads the wrapped error's
 * code and branches over a fixed set of known codes, with a final else for all other values.
 */
package be.garmevik.collectandgo.model

interface XtraErrorHandler {
    fun XtraException.handle() {
        // The safe call yields null when error is null, and null matches none of the listed codes,
        // so that case lands in else.
        val errorCode = error?.errorCode
        // Every known error code is currently a no-op
        when {
            errorCode == 0 -> Unit
            errorCode == 1 -> Unit
            errorCode == 2 -> Unit
            errorCode == 3 -> Unit
            errorCode == 4 -> Unit
            errorCode == 5 -> Unit
            errorCode == 10 -> Unit

            errorCode == 11 -> Unit
            errorCode == 12 -> Unit
            errorCode == 13 -> Unit
            errorCode == 17 -> Unit

            errorCode == 20 -> Unit
            errorCode == 21 -> Unit
            errorCode == 22 -> Unit
            errorCode == 23 -> Unit
            errorCode == 30 -> Unit

            errorCode == 40 -> Unit
            errorCode == 41 -> Unit
            errorCode == 42 -> Unit

            errorCode == 1000 -> Unit

            else -> Unit
        }
    }
}

/*
 * Builds a Retrofit Callback from hooks that default to doing nothing. Every outcome runs pre
 * first and post last; a non-2xx response passes error the session.data map for its status code,
 * while a failure goes first to errorHandler, then to error with the "API failure" map.
 */
package be.garmevik.collectandgo.extensions

import be.garmevik.collectandgo.model.ErrorHandler
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.data

import com.dalreza.framework.logmodule.setStackTrace

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* Convenience kotlin method to return callback with error handling
* */
fun <T : Any> cogoCallback(
    success: (response: T?) -> Unit = {},
    pre: () -> Unit = {},
    post: () -> Unit = {},
    error: (apiException: HashMap<String, String>, t: Throwable?) -> Unit = { _: HashMap<String, String>, _: Throwable? -> },
    errorHandler: ErrorHandler? = object : ErrorHandler {},
    methodStackTrace: List<StackTraceElement> = getCallingMethodTrace()
) = object : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        pre()
        // Example: status 404 calls error with session.data("404") and a null Throwable, and the
        // body is never read.
        if (!response.isSuccessful) error(session.data(response.code().toString()), null) else success(response.body())
        post()
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        pre()
        // Handlers see the trace captured when cogoCallback was called, not the failing thread's
        // own frames.
        t.setStackTrace(methodStackTrace.toTypedArray())
        errorHandler?.handle(t)
        error(session.data("API failure"), t)
        post()
    }
}

/*
* Stack trace of the code creating the callback, without the frames of the trace lookup itself
* */
private fun getCallingMethodTrace(): List<StackTraceElement> =
    Thread.currentThread().stackTrace.drop(4).toMutableList()

/*
 * Builds a Retrofit Callback from lambdas. pre and post wrap both outcomes, success receives the
 * body, and failures go to errorHandler and then error.
 */
package com.dalreza.framework.extensions

import com.dalreza.framework.webservices.RefErrorHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun <T> callback(success: (T) -> Unit = {},
                 pre: () -> Unit = {},
                 post: () -> Unit = {},
                 error: () -> Unit = {},
                 errorHandler: RefErrorHandler? = object : RefErrorHandler {}): Callback<T> {
    return object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            pre.invoke()
            // Passing a null errorHandler skips handling, but error still runs.
            errorHandler?.handle(t)
            error.invoke()
            post.invoke()
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            // Any HTTP response, including error statuses, reaches success rather than error.
            val result = response.body()
            pre.invoke()
            success.invoke(result)
            post.invoke()
        }
    }
}

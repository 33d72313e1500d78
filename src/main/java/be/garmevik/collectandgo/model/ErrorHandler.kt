/*
 * Routes any Throwable to a handling path chosen by its runtime type, combining the defaults of
 * RefErrorHandler and XtraErrorHandler. handle() does one of four things. It lets an XtraException
 * handle itself, or logs out the session on an authentication failure. On a socket timeout it logs
 * a report and shows an OK alert on the current activity. Any other type is only printed.
 * Implementers get all of this from the interface defaults without overriding anything.
 */
package be.garmevik.collectandgo.model

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.currentCogoActivity
import be.garmevik.collectandgo.model.exceptions.NonFatalCogoApiException
import be.garmevik.collectandgo.model.exceptions.UnAuthenticatedException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.getData
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.logmodule.Log
import com.dalreza.framework.logmodule.NonFatalException
import com.dalreza.framework.webservices.RefErrorHandler
import com.dalreza.framework.webservices.exceptions.NetworkException
import java.net.SocketTimeoutException
import org.jetbrains.anko.alert

interface ErrorHandler: RefErrorHandler, XtraErrorHandler {
    /**
     * Explicitly picks RefErrorHandler's implementation for this member.
     */
    override fun handleNetworkException(e: NetworkException) {
        super<RefErrorHandler>.handleNetworkException(e)
    }

    override fun handle(t: Throwable) {
        // Branch order matters because the first matching type wins, so an exception that is both
        // an XtraException and a NonFatalException goes to its own handle().
        when (t) {
            is XtraException -> t.handle()
            is UnAuthenticatedException -> {
                t.printStackTrace()
                // A null message skips the log entry, but the logout below still happens.
                t.localizedMessage?.let { Log.error(it, t) }
                session.logout()
            }
            is NonFatalException -> {
                t.printStackTrace()
                Log.error(t)
            }
            is SocketTimeoutException -> {
                t.printStackTrace()
                val report = getData().apply {
                    put("message", t.localizedMessage.orEmpty())
                    put("stacktrace", t.stackTrace.contentToString())
                }
                Log.error(t.localizedMessage.orEmpty(), NonFatalCogoApiException("Time Out", report))
                // When no activity is current, no alert appears, though the timeout has already
                // been logged.
                currentCogoActivity?.let {
                    val alertTitle = R.string.general_webservice_timeout.getString()
                    val alertMessage = R.string.error_default.getString()
                    it.alert {
                        onCancelled { }
                        // getString() can yield null, in which case the dialog keeps its default
                        // title or message.
                        alertTitle?.let { title = it }
                        alertMessage?.let { message = it }
                        positiveButton(android.R.string.ok) { }
                    }.show()
                }
            }
            else -> t.printStackTrace()
        }
    }

    override fun handleOtherException(t: Throwable) {
        super<RefErrorHandler>.handleOtherException(t)
    }
}

/*
 * Keeps a cached copy of one remote setting fresh in prefs. validate checks the stored entry and
 * calls fetchSuspend when the entry is absent or hasValidCache() reports false. fetchSuspend
 * requests the DefaultWeightStep parameter, stores the response with the current time, and on any
 * failure logs it, sets SessionError.currentError and throws CogoApiOfflineException.
 */
package be.garmevik.collectandgo.model.dto

import be.garmevik.collectandgo.controllers.activities.SessionError
import be.garmevik.collectandgo.model.caching.CachedXComRegModel
import be.garmevik.collectandgo.model.exceptions.CogoApiOfflineException
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.utilities.AppErrorHelper
import be.garmevik.collectandgo.wcsUnauthenticatedService
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@JsonClass(generateAdapter = true)
data class XcomRegValues(
    @Json(name = "xcomreg")
    val xcomreg: Xcomreg
) {
    companion object {
        /**
         * The call and the save both run on the IO dispatcher, so neither blocks the caller's
         * thread.
         */
        suspend fun fetchSuspend() {
            withContext(Dispatchers.IO) {
                try {
                    val response = wcsUnauthenticatedService.getXComRegValues(XComRegNames.DefaultWeightStep.parameterName)
                    // The save sits inside the try, so a failure to write prefs is reported the
                    // same way as a network failure.
                    prefs.saveXComReg(CachedXComRegModel(Date(), response))
                } catch (t: Throwable) {
                    t.logException()
                    SessionError.currentError = AppErrorHelper.invalidXComReg
                    // Callers must handle this exception. A Throwable with no message becomes "no
                    // message".
                    throw CogoApiOfflineException(error = t.message ?: "no message")
                }
            }
        }

        suspend fun validate() {
            withContext(Dispatchers.IO) {
                val cachedXComrReg = prefs.xComReg
                if (cachedXComrReg == null) {
                    fetchSuspend()
                } else {
                    // A valid cache means no request is made.
                    if (!cachedXComrReg.hasValidCache()) {
                        fetchSuspend()
                    }
                }
            }
        }
    }
}

/*
 * Holds the default catalogs list, and its companion keeps a cached copy in prefs up to date.
 * validate reads the cached defaults and calls fetchSuspend when none exist or when hasValidCache
 * reports them unusable. fetchSuspend loads defaults from the unauthenticated service and stores
 * them together with the current time. Both run on the IO dispatcher.
 */
package be.garmevik.collectandgo.model.dto

import be.garmevik.collectandgo.model.caching.CachedDefaultModel
import be.garmevik.collectandgo.model.exceptions.CogoApiOfflineException
import be.garmevik.collectandgo.controllers.activities.SessionError
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.utilities.AppErrorHelper
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.wcsUnauthenticatedService
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

@JsonClass(generateAdapter = true)
data class WCSDefaults(
    @Json(name = "defaultCatalogs")
    val defaultCatalogs: List<DefaultCatalog>
){
    companion object{
        @Throws(Exception::class)
        suspend fun fetchSuspend() {
            withContext(Dispatchers.IO){
                try {
                    val defaults = wcsUnauthenticatedService.getDefaults()
                    prefs.saveDefaults(CachedDefaultModel(Date(), defaults))
                }catch (exception: Throwable) {
                    exception.logException()
                    SessionError.currentError = AppErrorHelper.invalidDefaultCatalog
                    throw CogoApiOfflineException(exception.message ?: "no message")

                }
            }
        }
        suspend fun validate(){
            withContext(Dispatchers.IO){
                // check for un-initialized defaults
                val defaults = prefs.defaults
                if (defaults == null) { // when null, defaults haven't been fetched yet -> fetch the defaults
                    fetchSuspend()
                    return@withContext // early return
                }

                // defaults have been fetch, check if we can use them
                if (!defaults.hasValidCache()) { // cache not valid anymore -> get a new default catalog
                    fetchSuspend()
                }
            }
        }
    }
}

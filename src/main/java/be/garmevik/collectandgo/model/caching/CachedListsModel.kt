/*
 * Holds a cached list response with the time it was stored and decides whether it may still be
 * used. Merchandiser and last-order lists expire at a daily cut-off hour, and other types expire a
 * set number of minutes after storage. A missing stored time always counts as invalid.
 */
package be.garmevik.collectandgo.model.caching

import be.garmevik.collectandgo.extensions.houresTill
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.dto.ListProductsResponse
import be.garmevik.collectandgo.model.enums.ListType
import com.dalreza.framework.extensions.add
import com.dalreza.framework.extensions.daysTill
import com.dalreza.framework.extensions.get
import java.util.Calendar
import java.util.Date

class CachedListsModel(
    private val cachedDate: Date?,
    val list: ListProductsResponse?,
    val type: ListType
) {

    fun hasValidCache(): Boolean {
        when (type) {
            ListType.MERCHANDISER, ListType.LASTORDER -> return hasValidCacheForMerchandiserOrLastReservationLists()
            else -> {
                val now = Date()
                val expiryMinutes = RemoteConfigSession.cacheListsInMinutes
                // A null cachedDate makes the chain null, which is not equal to false, so the
                // result is false. Example: stored at 10:00 with 30 minutes, it stays valid
                // through 10:30.
                return cachedDate?.add(Calendar.MINUTE, expiryMinutes)?.before(now) == false
            }
        }
    }

    // The cache is invalidated once the configured cut-off hour has passed after it was stored.
    private fun hasValidCacheForMerchandiserOrLastReservationLists(): Boolean {
        val expiryHour = RemoteConfigSession.cacheListsCutOff
        val now = Date()
        cachedDate?.let {
            val hoursDiff = cachedDate.houresTill(now)
            val daysDiff = cachedDate.daysTill(now)
            when {
                // After more than 23 hours, the cache survives only if the current hour is at or
                // before the cut-off, daysTill reports at most one day, and it was stored at or
                // after the cut-off hour.
                hoursDiff > 23 -> {
                    when {
                        now[Calendar.HOUR_OF_DAY] > expiryHour -> return false
                        daysDiff > 1 -> return false
                        cachedDate[Calendar.HOUR_OF_DAY] < expiryHour -> return false
                    }
                }
                else -> {
                    // Stored before the cut-off hour: expires once the current hour passes it; stored at or
                    // after it: expires once the next day's passes it.
                    when {
                        // Example with a cut-off of 6: stored at 05:00 and checked at 07:00 the
                        // same day gives false.
                        cachedDate[Calendar.HOUR_OF_DAY] < expiryHour -> {
                            if (now[Calendar.HOUR_OF_DAY] > expiryHour) return false
                        }
                        now[Calendar.DAY_OF_YEAR] != cachedDate[Calendar.DAY_OF_YEAR] -> {
                            if (now[Calendar.HOUR_OF_DAY] > expiryHour) return false
                        }
                    }
                }
            }
            return true
        }
        return false
    }
}

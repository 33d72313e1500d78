package be.garmevik.collectandgo.model.caching

import be.garmevik.collectandgo.extensions.houresTill
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.dto.WCSDefaults
import com.dalreza.framework.extensions.daysTill
import com.dalreza.framework.extensions.get
import java.util.Calendar
import java.util.Date

/**
 * Holds the cached defaults with the time they were stored; a null date always makes the cache
 * count as invalid.
 */
class CachedDefaultModel(
    private val cachedDate: Date?,
    val defaults: WCSDefaults?
) {
    // The cache is invalidated once the configured cut-off hour has passed after it was stored.
    fun hasValidCache(): Boolean {
        val expiryHour = RemoteConfigSession.cacheXComRegCutOff
        val now = Date()
        return cachedDate?.let {
            val hoursDiff = cachedDate.houresTill(now)
            val daysDiff = cachedDate.daysTill(now)
            when {
                // After a full day, the cache survives only if stored at or after the cut-off
                // hour, now is not yet past it, and no more than one day apart.
                hoursDiff > 23 -> {
                    when {
                        now[Calendar.HOUR_OF_DAY] > expiryHour -> return false
                        daysDiff > 1 -> return false
                        cachedDate[Calendar.HOUR_OF_DAY] < expiryHour -> return false
                    }
                }
                else -> {
                    // Within a day, a cache stored before the cut-off expires once the current
                    // hour passes it; one stored at or after it expires once the next day's passes it.
                    when {
                        cachedDate[Calendar.HOUR_OF_DAY] < expiryHour -> {
                            if (now[Calendar.HOUR_OF_DAY] > expiryHour) return false
                        }
                        now[Calendar.DAY_OF_YEAR] != cachedDate[Calendar.DAY_OF_YEAR] -> {
                            if (now[Calendar.HOUR_OF_DAY] > expiryHour) return false
                        }
                    }
                }
            }
            true
        }?: false
    }
}

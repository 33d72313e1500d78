package be.garmevik.collectandgo.model.caching

import be.garmevik.collectandgo.extensions.houresTill
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.dto.XcomRegValues
import com.dalreza.framework.extensions.daysTill
import com.dalreza.framework.extensions.get
import java.util.Calendar
import java.util.Date

/**
 * Holds cached registration values; a null date always makes the cache invalid.
 */
class CachedXComRegModel(
    private val cachedDate: Date?,
    val xComReg: XcomRegValues?,
) {
    // The cache is invalidated once the configured cut-off hour has passed after it was stored.
    fun hasValidCache(): Boolean {
        val expiryHour = RemoteConfigSession.cacheXComRegCutOff
        val now = Date()
        return cachedDate?.let {
            val hoursDiff = cachedDate.houresTill(now)
            val daysDiff = cachedDate.daysTill(now)
            when {
                // Past 23 hours: invalid if now is past the cut-off, more than one day apart, or
                // stored before the cut-off.
                hoursDiff > 23 -> {
                    when {
                        now[Calendar.HOUR_OF_DAY] > expiryHour -> return false
                        daysDiff > 1 -> return false
                        cachedDate[Calendar.HOUR_OF_DAY] < expiryHour -> return false
                    }
                }
                else -> {
                    // Within a day, a cache stored before the cut-off or on the previous day can
                    // expire, once the current hour passes it.
                    when {
                        cachedDate[Calendar.DAY_OF_YEAR] != now[Calendar.DAY_OF_YEAR] &&
                            now[Calendar.HOUR_OF_DAY] > expiryHour -> return false
                        cachedDate[Calendar.HOUR_OF_DAY] < expiryHour -> {
                            if (now[Calendar.HOUR_OF_DAY] > expiryHour) return false
                        }
                    }
                }
            }
            true
        }?: false
    }
}

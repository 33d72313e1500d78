package be.garmevik.collectandgo.model.caching

import be.garmevik.collectandgo.extensions.houresTill
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.espots.Espot
import com.dalreza.framework.extensions.daysTill
import com.dalreza.framework.extensions.get
import java.util.Calendar
import java.util.Date

/**
 * Holds cached espots with their store time; a null date always makes the cache invalid.
 */
class CachedEspotsModel(
    private val cachedDate: Date?,
    val espots: List<Espot>?
) {
    // The cache is invalidated once the configured cut-off hour has passed after it was stored.
    fun hasValidCache(): Boolean {
        // Uses its own cut-off hour, separate from the one used for defaults and registration
        // values.
        val expiryHour = RemoteConfigSession.cacheFSCACutOff
        val now = Date()
        return cachedDate?.let {
            val hoursDiff = cachedDate.houresTill(now)
            val daysDiff = cachedDate.daysTill(now)
            when {
                // Older than 23 hours: invalid if now is past the cut-off, more than one day has
                // passed, or it was stored before the cut-off.
                hoursDiff > 23 -> {
                    when {
                        now[Calendar.HOUR_OF_DAY] > expiryHour -> return false
                        daysDiff > 1 -> return false
                        cachedDate[Calendar.HOUR_OF_DAY] < expiryHour -> return false
                    }
                }
                else -> {
                    // Stored before the cut-off, and now past it, means expired; stored at or after it, and
                    // now past the next day's, too.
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

package be.garmevik.collectandgo.model.caching

import com.dalreza.framework.extensions.get
import java.util.Calendar
import java.util.Date

/**
 * The cache date defaults to construction time, so a fresh instance starts inside the one-day
 * window.
 */
class CachedHomeDeliveryRegions(
    val cachedDate: Date = Date(),
    val isValid: Boolean,
    val zipCode: String
) {

    // Valid if cached within the last day and the current hour is past 6.
    fun hasValidCache() : Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val now = calendar.time
        // One day back from now; the cache must be newer than this.
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        if (calendar.time.before(cachedDate)) {
            // Before 7:00 the cache is always treated as invalid, even when fresh.
            if (now[Calendar.HOUR_OF_DAY] > 6) {
                return true
            }
        }
        return false
    }
}

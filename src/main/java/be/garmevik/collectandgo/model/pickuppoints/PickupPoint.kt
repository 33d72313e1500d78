/*
 * Holds a pickup point's raw location fields and derives display text, selection state and shop
 * support from them. Implementers supply only the raw values, and the default getters recompute
 * everything else on each access. fetchDetails loads further details by branchId through the
 * unauthenticated service.
 */
package be.garmevik.collectandgo.model.pickuppoints

import android.os.Parcelable
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsUnauthenticatedService
import com.dalreza.framework.extensions.format
import com.dalreza.framework.extensions.getString

interface PickupPoint : Parcelable {
    val branchId: String
    val placeId: String
    val placeCommercialName: String
    val sellingPartnerIds: List<String>
    val streetName: String?
    val houseNumber: String?
    val cityName: String?
    val postCode: String?
    val countryName: String?
    val latitude: Double?
    val longitude: Double?
    val distance: Double?

    val name: String
        get() = placeCommercialName

    /**
     * Null when no distance is known. Otherwise it is the value formatted with format(1), followed
     * by the upper-cased kilometre label.
     */
    val distanceString: String?
        get() {
            val distance = distance ?: return null
            return "${distance.format(1)} ${R.string.general_distance_km.getString().toUpperCase()}"
        }

    /**
     * Each missing part becomes an empty string, so the two-line layout (street and number, then
     * postcode and city) holds even with gaps. Street and city are lower-cased and then
     * capitalized, so "MAIN STREET" becomes "Main street".
     */
    val address: String
        get() = "${streetName?.toLowerCase()?.capitalize() ?: ""} ${houseNumber ?: ""}\n${postCode ?: ""} ${cityName?.toLowerCase()?.capitalize() ?: ""}"

    /**
     * Reads the session on every access, so it follows the current selection without caching.
     */
    val isSelected: Boolean get() = session.pickupPointId == branchId
    /**
     * True only when both coordinates are absent. A point with just one coordinate is not a
     * fallback.
     */
    val isFallBackScenario: Boolean get() = latitude == null && longitude == null

    val supportedShops: List<Shop>
        get() {
            // Keeps the order of sellingPartnerIds. Unknown codes are skipped, and a repeated code
            // adds its shop twice.
            val supportedShops = mutableListOf<Shop>()
            sellingPartnerIds.forEach { sellingPartnerCode ->
                when (sellingPartnerCode) {
                    Shop.Garmevik.code -> supportedShops += Shop.Garmevik
                    Shop.BioPlanet.code -> supportedShops += Shop.BioPlanet
                    Shop.Luxemburg.code -> supportedShops += Shop.Luxemburg
                }
            }
            return supportedShops
        }
    val isGarmevik get() = sellingPartnerIds.contains(Shop.Garmevik.code)
    val isBioplanet get() = sellingPartnerIds.contains(Shop.BioPlanet.code)
    val isLuxemburg get() = sellingPartnerIds.contains(Shop.Luxemburg.code)

    /**
     * Any exception is logged and turned into null instead of reaching the caller.
     */
    suspend fun fetchDetails(): PickupPointDetails? = try {
        wcsUnauthenticatedService.getDetailsByBranchId(branchId)
    } catch (e: Exception) {
        e.logException()
        null
    }
}

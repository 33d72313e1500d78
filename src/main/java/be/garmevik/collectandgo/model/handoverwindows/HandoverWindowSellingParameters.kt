/*
 * Holds one window's selling parameters as read by Moshi from the keys named in @Json, and can be
 * passed between Android components as a Parcelable. The JSON key serviceFulfilmentFeeTechArtId
 * fills serviceFeeTechArtIdDemo. sellingPartnerId and windowAvailability are non-nullable, so they
 * must be present. Only the six constructor properties are parcelled, and the two body members are
 * recomputed after unparcelling.
 */
package be.garmevik.collectandgo.model.handoverwindows

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class HandoverWindowSellingParameters(
        @Json(name = "serviceFee")
        val serviceFee: Float?,
        @Json(name = "minimumOrderValue")
        val minimumOrderValue: Float?,
        @Json(name = "serviceFeeTechArtId")
        val serviceFeeTechArtId: String?,
        @Json(name = "serviceFulfilmentFeeTechArtId")
        val serviceFeeTechArtIdDemo: String?,
        @Json(name = "sellingPartnerId")
        val sellingPartnerId: String,
        @Json(name = "windowAvailability")
        val windowAvailability: Int
) : Parcelable {

    // The demo article id is only used in the test environment
    @IgnoredOnParcel
    val serviceFulfilmentFeeTechArtId: String? =
            if ("str" == "tst") serviceFeeTechArtIdDemo else serviceFeeTechArtId

    /**
     * Derived on each access from windowAvailability. For example, 99 gives true, while 100 or
     * more gives false.
     */
    @IgnoredOnParcel
    val isAvailable: Boolean
        get() = windowAvailability < 100
}

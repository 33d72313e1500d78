/*
 * Maps the pickup point JSON onto PickupPoint through a Moshi-generated adapter and makes it
 * Parcelable with @Parcelize.
 */
package be.garmevik.collectandgo.model.pickuppoints

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PickupPointData(
    @Json(name = "branchId") override val branchId: String,
    @Json(name = "placeId") override val placeId: String,
    @Json(name = "placeCommercialName") override val placeCommercialName: String,
    @Json(name = "sellingPartnerId") override val sellingPartnerIds: List<String>,
    @Json(name = "streetName") override val streetName: String,
    @Json(name = "houseNumber") override val houseNumber: String,
    @Json(name = "cityName") override val cityName: String,
    @Json(name = "postCode") override val postCode: String,
    @Json(name = "countryName") override val countryName: String?,
    @Json(name = "latitude") override val latitude: Double,
    @Json(name = "longitude") override val longitude: Double,
    @Json(name = "distance") override val distance: Double?
) : PickupPoint

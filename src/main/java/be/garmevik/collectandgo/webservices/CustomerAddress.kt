package be.garmevik.collectandgo.webservices

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * A delivery address of the customer, as the customer middleware reads and writes it.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class CustomerAddress(
    @Json(name = "countryCode") val countryCode: String,
    @Json(name = "locationName") val locationName: String,
    @Json(name = "streetName") val streetName: String,
    @Json(name = "houseNr") val houseNr: String,
    @Json(name = "box") val box: String,
    @Json(name = "postalCode") val zipc: String
) : Parcelable

package be.garmevik.collectandgo.model.handoverwindows

import android.os.Parcel
import android.os.Parcelable
import be.garmevik.collectandgo.extensions.toBIOParameters
import be.garmevik.collectandgo.extensions.toCLPParameters
import be.garmevik.collectandgo.model.enums.Shop
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * Serialized with Moshi to the handover-window booking request and parcelable so it can be passed
 * between Android components. JSON keys equal the property names.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class TimeSlotBody(
    /** Handover location and window **/
    @Json(name = "handoverPointId")     val handoverPointId:     String,
    @Json(name = "handoverDate")        val handoverDate:        HandoverDate,
    @Json(name = "handoverFrom")        val handoverFrom:        String,
    @Json(name = "handoverTo")          val handoverTo:          String,

    /** Aort date and time of the handover window **/
    @Json(name = "aortDate")            val aortDate:            String,
    @Json(name = "aortTime")            val aortTime:            String,

    /** Port date and time of the handover window **/
    @Json(name = "portDate")            val portDate:            String,
    @Json(name = "portTime")            val portTime:            String,

    /** CLP sellingpartnerId **/
    @Json(name = "clpSellingPartnerId") val clpSellingPartnerId: String?,
    @Json(name = "clpTechArticleId")    val clpTechArticleId:    String?,

    /** BIO sellingpartnerId **/
    @Json(name = "bioSellingPartnerId") val bioSellingPartnerId: String?,
    @Json(name = "bioTechArticleId")    val bioTechArticleId:    String?,

    /** Set to "1" when requested being posted as Garmevik/Okay, Bio-Planet or both at the same time **/
    @Json(name = "clpBookingStatus")    val clpBookingStatus:    String,     // values: "0" or "1"
    @Json(name = "bioBookingStatus")    val bioBookingStatus:    String,     // values: "0" or "1"

    /** Default values **/
    @Json(name = "handoverServiceId")   val handoverServiceId:   String =    "COLLECTNEXTDAY",
    @Json(name = "extrefSource")        val extrefSource:        String =    "FEWCS"
) : Parcelable {
    companion object {
        /**
         * Builds the request body for booking one handover window at a pickup point.
         * handoverServiceId and extrefSource are left at their defaults. An empty shops list gives
         * "0" for both booking statuses and null ids.
         */
        fun create(
            pickupPointId: String,
            handoverDate: HandoverDate,
            entry: HandoverWindow,
            shops: List<Shop>
        ): TimeSlotBody {
            // Throws NullPointerException when the window has no from or till time; callers must
            // pass complete windows.
            return entry.from!!.let { from ->
                entry.till!!.let { to ->

                    // Set a lambda function to map the needed shops / posting process parameters
                    val setParams = { entry: HandoverWindow, status: String ->
                        var sellingPartnerId: String? = null
                        var serviceFulfilmentFeeTechArtId: String? = null
                        var bookingStatus = "0"

                        when(status){
                            "BIO" -> {
                                // A "1" status is set even when toBIOParameters() returns null, so
                                // a booked shop can be sent with null partner and article ids.
                                entry.windowSellingParameters.toBIOParameters()?.let {
                                    sellingPartnerId = it.sellingPartnerId
                                    serviceFulfilmentFeeTechArtId = it.serviceFulfilmentFeeTechArtId
                                }
                                bookingStatus = "1"
                            }
                            "CLP" -> {
                                // Same rule as BIO: a missing CLP parameter set still leaves the
                                // status at "1".
                                entry.windowSellingParameters.toCLPParameters()?.let {
                                    sellingPartnerId = it.sellingPartnerId
                                    serviceFulfilmentFeeTechArtId = it.serviceFulfilmentFeeTechArtId
                                }
                                bookingStatus = "1"
                            }
                        }
                        arrayOf(sellingPartnerId, serviceFulfilmentFeeTechArtId, bookingStatus)
                    }

                    // Shops not ordered from get no parameters and booking status "0"
                    val bio = setParams(entry, if (shops.contains(Shop.BioPlanet)) "BIO" else "")
                    val bioSellingPartnerId: String? = bio[0]
                    val bioTechArticleId: String? = bio[1]
                    // The !! cannot throw: setParams always puts a non-null "0" or "1" in slot 2;
                    // only slots 0 and 1 may be null.
                    val bioBookingStatus: String = bio[2]!!

                    // Garmevik and Luxemburg both map to the CLP parameters, so ordering from
                    // either (or both) books one CLP slot. E.g. shops [Luxemburg, BioPlanet] gives
                    // clpBookingStatus "1" and bioBookingStatus "1".
                    val clp = setParams(entry, if (shops.contains(Shop.Garmevik) || shops.contains(Shop.Luxemburg)) "CLP" else "")
                    val clpSellingPartnerId: String? = clp[0]
                    val clpTechArticleId: String? = clp[1]
                    val clpBookingStatus: String = clp[2]!!

                    // Create the object
                    return TimeSlotBody(
                        // Handover location and window
                        handoverPointId = pickupPointId,
                        handoverDate = handoverDate,
                        handoverFrom  = from,
                        handoverTo    = to,

                        aortDate = entry.aort.date,
                        aortTime = entry.aort.time,

                        portDate = entry.port.date,
                        portTime = entry.port.time,

                        // Set the Garmevik and/or BioPlanet sellingPartnerId
                        clpSellingPartnerId = clpSellingPartnerId,
                        clpTechArticleId = clpTechArticleId,
                        bioSellingPartnerId = bioSellingPartnerId,
                        bioTechArticleId = bioTechArticleId,

                        // Booking status of either sellingPartnerId, both will default to 0
                        clpBookingStatus = clpBookingStatus,
                        bioBookingStatus = bioBookingStatus,
                    )
                }
            }
        }
    }
}

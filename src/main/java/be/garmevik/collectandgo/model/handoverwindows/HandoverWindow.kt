/*
 * Holds one handover time slot parsed from JSON by Moshi and sends it between Android components
 * as a Parcelable. The flavor-dependent from/till getters choose which raw start and end fields
 * the other methods use. Those methods combine the slot's per-partner selling parameters with the
 * shared session state to give a fee label, availability checks and whether the basket already
 * holds this slot. writeToParcel and CREATOR must use the same field order, and nullable values
 * carry an int presence flag.
 */
package be.garmevik.collectandgo.model.handoverwindows

import android.os.Parcel
import android.os.Parcelable
import be.garmevik.collectandgo.BuildConfig
import be.garmevik.collectandgo.extensions.analyticsTimeSlot
import be.garmevik.collectandgo.extensions.readableTimeSlot
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.session
import com.dalreza.framework.extensions.format
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class HandoverWindow(@Json(name = "from") val _from: String?,
                          @Json(name = "till") val _till: String?,
                          @Json(name = "handoverWindowStart") val _fromDemo : String?,
                          @Json(name = "handoverWindowEnd") val _tillDemo: String?,
                          @Json(name = "windowSellingParameters") val windowSellingParameters: List<HandoverWindowSellingParameters>,
                          @Json(name = "deliveryFee") val deliveryFee: Double?,
                          @Json(name = "isOrderable") val isOrderable: Boolean?,
                          @Json(name = "port") val port: PortTime,
                          @Json(name = "aort") val aort: PortTime) : Parcelable {

    // The "tst" flavor reads the demo start/end fields instead
    val from: String?
        get() {
            return if (BuildConfig.FLAVOR == "tst") {
                _fromDemo
            } else {
                _from
            }
        }

    val till: String?
        get() {
            return if (BuildConfig.FLAVOR == "tst") {
                _tillDemo
            } else {
                _till
            }
        }

    /**
     * Adds the service fee of the first selling-parameter entry whose sellingPartnerId matches
     * each shop code, treating a missing entry or null fee as 0, then adds deliveryFee only for
     * home delivery. Example: shop fees 1.5 and 2.0 plus delivery 5.0 give 8.5, so if format(2)
     * yields "8.50" the result is "8,50 EUR".
     */
    fun getServiceFee(shops: List<Shop>): String {
        var fee = 0.0
        for (shop in shops) {
            fee += windowSellingParameters.firstOrNull { it.sellingPartnerId == shop.code }?.serviceFee?.toDouble() ?: 0.0
        }

        if (session.isHomeDelivery) {
            fee += deliveryFee ?: 0.0
        }

        return "${fee.format(2).replace(".", ",")} EUR"
    }

    /**
     * True only if every given shop has at least one matching available entry; with no shops,
     * all() returns true.
     */
    fun isAvailable(vararg shops: Shop): Boolean {
        return shops.all { shop -> windowSellingParameters.any { it.sellingPartnerId == shop.code && it.isAvailable } }
    }

    /**
     * Same rule as the vararg overload, for callers that already hold a List.
     */
    fun isAvailable(shops: List<Shop>): Boolean {
        return shops.all { shop -> windowSellingParameters.any { it.sellingPartnerId == shop.code && it.isAvailable } }
    }

    fun getTime() = readableTimeSlot(from, till)

    fun getFullTime() = analyticsTimeSlot(from, till)

    fun isAortAvailable() = aort.isNotPast()

    /**
     * All three basket fields must be set, but only the times are compared with this slot's from
     * and till; the date is not compared.
     */
    fun isSelectedTime(): Boolean {
        val model = session.cartBasketModel ?: return false
        val handoverDate = model.handoverDate
        val handoverTimeFrom = model.handoverTimeFrom
        val handoverTimeTo = model.handoverTimeTo

        return if (handoverDate != null && handoverTimeFrom != null && handoverTimeTo != null) {
            handoverTimeFrom == from && handoverTimeTo == till
        } else {
            false
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order below is the exact read order CREATOR expects, so any change must be made in
     * both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(_from)
        writeString(_till)
        writeString(_fromDemo)
        writeString(_tillDemo)
        // The size is written first so the reader knows how many entries to rebuild.
        writeInt(windowSellingParameters.size)
        windowSellingParameters.forEach { it.writeToParcel(this, 0) }
        // A 1/0 flag comes before the value so that null is restored as null, not as 0.0.
        if (deliveryFee != null) {
            writeInt(1)
            writeDouble(deliveryFee)
        } else {
            writeInt(0)
        }
        // Uses two ints: a presence flag, then the Boolean as 1 or 0.
        if (isOrderable != null) {
            writeInt(1)
            writeInt(if (isOrderable) 1 else 0)
        } else {
            writeInt(0)
        }
        port.writeToParcel(this, 0)
        aort.writeToParcel(this, 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HandoverWindow> {
            // Reads fields in the order writeToParcel wrote them. Each flag int is read first and
            // picks the null or non-null branch.
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                HandoverWindow(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    List(readInt()) { parcelableCreator<HandoverWindowSellingParameters>().createFromParcel(this) },
                    if (readInt() != 0) readDouble() else null,
                    if (readInt() != 0) readInt() != 0 else null,
                    PortTime.CREATOR.createFromParcel(this),
                    PortTime.CREATOR.createFromParcel(this))
            }

            override fun newArray(size: Int) = arrayOfNulls<HandoverWindow>(size)
        }
    }
}

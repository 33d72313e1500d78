/*
 * Holds the details of one pickup point as read from JSON, and derives display strings from them:
 * the type-1 telephone number, a styled message block built from payment methods and free-text
 * messages, and a one-line address. It also writes itself into an Android Parcel and rebuilds
 * itself from one. writeToParcel and CREATOR.createFromParcel must handle the fields in exactly
 * the same order. The telephone count comes before the telephones, and a 1/0 marker comes before
 * the optional address.
 */
package be.garmevik.collectandgo.model.pickuppoints

import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.pickuppoints.details.DetailsAddress
import be.garmevik.collectandgo.model.pickuppoints.details.Messages
import be.garmevik.collectandgo.model.pickuppoints.details.PlaceFeatureList
import be.garmevik.collectandgo.model.pickuppoints.details.Telephone

import com.dalreza.framework.extensions.getString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Locale

@JsonClass(generateAdapter = true)
data class PickupPointDetails(
    @Json(name = "placeId") val placeId: Int,
    @Json(name = "commercialName") val commercialName: String,
    @Json(name = "branchId") val branchid: String,
    @Json(name = "telephones") val telephones: List<Telephone>,
    @Json(name = "placeFeatures") val placeFeatures: PlaceFeatureList,
    @Json(name = "address") val address: DetailsAddress?,
    @Json(name = "messages") val messages: Messages): Parcelable {

    /**
     * Takes the first telephone whose type id is 1; null when the list is empty or no entry has
     * that id.
     */
    val telephoneNumber: String? // Type 1
        get() = telephones.firstOrNull { tel -> tel.telephoneType.id == 1 }?.number

    /**
     * Rebuilt on every access; null when neither payment methods nor messages give any non-blank
     * text.
     */
    val message: SpannableStringBuilder?
        get(){
            val sb = StringBuilder()
            val paymentMethods = placeFeatures.paymentMethods
            // Example: methods [A, B] give "<payment label> A, B\n", because the comma is added
            // only while index is before lastIndex.
            if (paymentMethods.isNotEmpty()) {
                sb.append("${R.string.label_pickup_point_detail_payment_methods.getString()} ")
                paymentMethods.forEachIndexed { index, text ->
                    sb.append(text.getStringRes().getString())
                    if (index != paymentMethods.lastIndex)
                        sb.append(", ")
                }
                sb.append("\n")
            }
            // Every message text is followed by a newline, so any non-empty block ends with one.
            messages.messages.forEach { message ->
                sb.append(message.messageText)
                sb.append("\n")
            }
            val messageText = sb.toString()
            // isBlank also treats text made only of spaces or newlines as nothing to show.
            if(messageText.isBlank())
                return null // No message to show

            // The result is the title in bold at 1.2 times the size, then a blank line, then the
            // collected text without styling.
            val ssb = SpannableStringBuilder()
            val sizeSpan = RelativeSizeSpan(1.2f)
            var start = ssb.length
            val boldSpan = StyleSpan(Typeface.BOLD)
            start = ssb.length
            ssb.append(R.string.label_pickup_point_detail_message_title.getString())
            // Both spans cover exactly the title's characters, from start to the length just after
            // appending it. With INCLUSIVE_EXCLUSIVE, text appended after the title does not take
            // its style.
            ssb.setSpan(boldSpan, start, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb.setSpan(sizeSpan, start, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb.append("\n\n")
            ssb.append(messageText)
            return ssb
        }
    /**
     * Commercial name followed by street, house number, post code and city;
     * only the commercial name when there is no address.
     */
    val addressforAgenda: String
        get(){
            // Street and city are lowercased in the default locale and their first letter is
            // capitalised, e.g. "KERKSTRAAT" becomes "Kerkstraat". A missing part becomes an empty
            // string while its separators remain, so an address with only a city yields "Name  ,
            // City".
            this.address?.let {
                return "$commercialName ${it.streetName?.lowercase(Locale.getDefault())?.capitalize() ?: ""} ${it.houseNumber ?: ""}, ${it.postCode ?: ""} ${it.cityName?.lowercase(Locale.getDefault())?.capitalize() ?: ""}"
            }
            return commercialName
        }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(placeId)
        parcel.writeString(commercialName)
        parcel.writeString(branchid)
        // The count is written first so that createFromParcel knows how many telephones to read
        // back.
        parcel.writeInt(telephones.size)
        telephones.forEach { id -> id.writeToParcel(parcel, 0) }
        placeFeatures.writeToParcel(parcel, 0)
        // The marker tells the reader whether address data follows.
        if(address != null) {
            parcel.writeInt(1)
            address.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        messages.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<PickupPointDetails> {
        override fun createFromParcel(parcel: Parcel): PickupPointDetails {
            val placeId = parcel.readInt()
            // The !! asserts non-null, in line with writeToParcel writing the non-null strings at
            // these positions.
            val commercialName = parcel.readString()!!
            val branchid = parcel.readString()!!
            val detailsSize = parcel.readInt()
            val telephones = ArrayList<Telephone>(detailsSize)
            repeat(detailsSize){
                telephones.add(Telephone.createFromParcel(parcel))
            }
            val placeFeatures = PlaceFeatureList.createFromParcel(parcel)
            // Any nonzero marker means address data follows; zero leaves the address null.
            val address = if (parcel.readInt() != 0) DetailsAddress.createFromParcel(parcel) else null
            val messages = Messages.createFromParcel(parcel)

            return PickupPointDetails(placeId, commercialName,branchid, telephones, placeFeatures,address,messages)
        }

        override fun newArray(size: Int) = arrayOfNulls<PickupPointDetails?>(size)
    }
}

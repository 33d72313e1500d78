/*
 * Holds one delivery address as received over JSON and passed between Android components as a
 * Parcelable, and derives display text and UI flags from it. Several flags combine the address
 * fields with the global session. Selection depends on home-delivery mode, and edit and delete
 * rights depend on amend mode and on whether the session's order history holds an active
 * home-delivery order for this addressId. The parcel layout written by writeToParcel must match
 * createFromParcel's read order field for field. The attribute list is encoded as a presence flag,
 * a count and then each AddFloorKey.
 */
package be.garmevik.collectandgo.model.delivery

import android.os.Parcel
import android.os.Parcelable

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.model.orders.OrderStatus
import com.dalreza.framework.extensions.getString

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Locale

@JsonClass(generateAdapter = true)
class ContactInfo(
    @Json(name = "zipCode")
    val zipCode: String,
    @Json(name = "country")
    val country: String,
    @Json(name = "city")
    val city: String,
    @Json(name = "addressType")
    val addressType: String,
    @Json(name = "defaultHandoverPointId")
    val defaultHandoverPointId: String?,
    @Json(name = "nickName")
    val nickName: String,
    @Json(name = "primary")
    val primary: String,
    @Json(name = "phone1")
    val phone1: String?,
    @Json(name = "addressId")
    val addressId: String,
    @Json(name = "addressLine")
    val addressLineList: List<String>,
    @Json(name = "attributes")
    val attributes: List<AddFloorKey>?
): Parcelable {
    val cityAndZip = "$zipCode (${city.uppercase(Locale.getDefault())})"
    /**
     * primary counts only when it reads "true", ignoring case. Like the other flags here, session
     * is read once during construction, so later session changes are not reflected.
     */
    val isSelected = primary.toBoolean() && session.isHomeDelivery
    val isXtra = nickName.lowercase(Locale.getDefault()) == NickName.XTRA.keyName
    val isCustom = nickName.lowercase(Locale.getDefault()) == NickName.ALTERNATIVE.keyName
    val canDoHomeDelivery = defaultHandoverPointId != null
    val isEditable = isCustom && !session.isAmendOrder && !contactHasOpenOrder
    val isDeletable = isCustom && !isSelected && !session.isAmendOrder && !contactHasOpenOrder
    /**
     * True when any attribute has key "addressField1" and value "1". Null attributes give false.
     */
    var isFloor = attributes?.any { attribute -> attribute.key == "addressField1" && attribute.value == "1" } == true

    val addressLine: String
        get() {
            // Needs at least three entries in addressLineList, or it throws
            // IndexOutOfBoundsException. For example, ["Main 1", "", "GENT"] gives "Gent Main 1",
            // while a non-blank entry 1 of "B" appends " <post box label> B".
            var postBox = addressLineList[1]
            postBox = if (postBox.isBlank()) postBox else " ${R.string.general_address_post_box.getString()} $postBox"
            val city = addressLineList[2].lowercase(Locale.getDefault())
            return "${city.capitalize()} ${addressLineList[0]}$postBox"
        }

    val fullAddressLine: String
        get() = "$addressLine $zipCode (${city})"

    /**
     * True when any order in the session history has this addressId, is home delivery, is neither
     * Deleted nor Closed, and has isAortPassed false. A null history or order list gives false.
     */
    val contactHasOpenOrder: Boolean
        get() {
            val contactID = addressId
            return session.orderHistory?.order?.any { orderDto ->
                orderDto.xAddressId == contactID &&
                    orderDto.isHomeDelivery &&
                    orderDto.orderStatus != OrderStatus.Deleted &&
                    orderDto.orderStatus != OrderStatus.Closed &&
                    !orderDto.isAortPassed
            } == true
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(zipCode)
        parcel.writeString(country)
        parcel.writeString(city)
        parcel.writeString(addressType)
        parcel.writeString(defaultHandoverPointId)
        parcel.writeString(nickName)
        parcel.writeString(primary)
        parcel.writeString(phone1)
        parcel.writeString(addressId)
        parcel.writeStringList(addressLineList)
        // The leading int flag tells a null list apart from an empty one, which a bare count could
        // not do.
        if (attributes != null) {
            parcel.writeInt(1)
            parcel.writeInt(attributes.size)
            attributes.forEach {attribute ->
                attribute.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ContactInfo> {
        override fun createFromParcel(parcel: Parcel): ContactInfo {
            var attributes: ArrayList<AddFloorKey>? = null
            val zipCode = parcel.readString()
            val country = parcel.readString()
            val city = parcel.readString()
            val addressType = parcel.readString()
            val defaultHandoverPointId = parcel.readString()
            val nickName = parcel.readString()
            val primary = parcel.readString()
            val phone1 = parcel.readString()
            val addressId = parcel.readString()
            val addressLineList = parcel.createStringArrayList()
            // A non-zero flag means the attribute list was written, followed by its size
            if (parcel.readInt() != 0) {
                val attributesSize = parcel.readInt()
                attributes = ArrayList(attributesSize)
                for (i in 0 until attributesSize) {
                    attributes.add(AddFloorKey.createFromParcel(parcel))
                }
            }
            // Each !! throws NullPointerException if a non-null field was read back as null.
            return ContactInfo(
                zipCode = zipCode!!,
                country = country!!,
                city = city!!,
                addressType = addressType!!,
                defaultHandoverPointId = defaultHandoverPointId,
                nickName = nickName!!,
                primary = primary!!,
                phone1 = phone1,
                addressId = addressId!!,
                addressLineList = addressLineList!!,
                attributes = attributes
            )
        }

        override fun newArray(size: Int): Array<ContactInfo?> {
            return arrayOfNulls(size)
        }
    }
}

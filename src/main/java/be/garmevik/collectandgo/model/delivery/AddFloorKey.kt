/*
 * A key/value attribute that Moshi maps to JSON and Android passes through a Parcel, with key
 * defaulting to "addressField1". writeToParcel writes value then key, and createFromParcel must
 * read them back in that same order.
 */
package be.garmevik.collectandgo.model.delivery

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddFloorKey (
    @Json(name = "value")
    val value: String,
    @Json(name = "key")
    val key: String = "addressField1"
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(key)
    }

    companion object CREATOR : Parcelable.Creator<AddFloorKey> {
        override fun createFromParcel(parcel: Parcel): AddFloorKey {
            // Both reads assert non-null, so a parcel holding a null string here throws.
            return AddFloorKey(
                value = parcel.readString()!!,
                key = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<AddFloorKey?> {
            return arrayOfNulls(size)
        }
    }
}

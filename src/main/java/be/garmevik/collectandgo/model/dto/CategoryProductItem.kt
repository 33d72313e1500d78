/*
 * Holds one product entry (availability, name, id) that Moshi reads from JSON and that Android
 * passes between components as a Parcel; the parcel constructor must read fields in the order
 * writeToParcel writes them.
 */
package be.garmevik.collectandgo.model.dto

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryProductItem(
    @Json(name = "available")
    val available: Boolean,
    @Json(name = "productName")
    val productName: String,
    @Json(name = "productId")
    val productId: String
) : Parcelable {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, toString and the
     * parcel, and is null after unparcelling.
     */
    var categoryName: String? = null

    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (available) 1 else 0)
        parcel.writeString(productName)
        parcel.writeString(productId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryProductItem> {
        override fun createFromParcel(parcel: Parcel): CategoryProductItem {
            return CategoryProductItem(parcel)
        }

        override fun newArray(size: Int): Array<CategoryProductItem?> {
            return arrayOfNulls(size)
        }
    }
}

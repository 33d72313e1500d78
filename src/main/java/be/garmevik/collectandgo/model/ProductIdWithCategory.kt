/*
 * Pairs a product id with its category name and makes the pair Parcelable by writing both strings
 * in a fixed order.
 */
package be.garmevik.collectandgo.model

import android.os.Parcel
import android.os.Parcelable

data class ProductIdWithCategory(val productId: String, val categoryName: String) :  Parcelable{

    companion object CREATOR : Parcelable.Creator<ProductIdWithCategory> {
        override fun createFromParcel(parcel: Parcel): ProductIdWithCategory {
            // Reads in the same order writeToParcel writes; a null string from the parcel throws
            // through !!.
            return ProductIdWithCategory(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ProductIdWithCategory?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeString(categoryName)
    }
}

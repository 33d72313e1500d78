/*
 * A shopping list entry that Moshi parses and that is passed between Android components as a
 * Parcelable. Its hand-written parcel format writes shopType, an item count, each CategoryProduct,
 * then listId, listType and identifier. The Creator must read these back in exactly that order.
 */
package be.garmevik.collectandgo.model.dto

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class ListProductItem(
    @Json(name = "shopType") val shopType: String,
    @Json(name = "listItems") val listItems: ArrayList<CategoryProduct> = ArrayList(),
    @Json(name = "listId") val listId: String,
    @Json(name = "listType") val listType: String?,
    @Json(name = "identifier") val identifier: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shopType)
        parcel.writeInt(listItems.size)
        // Items are written without a class name, so the reader must know their type. The
        // preceding count tells it how many to read, which is zero for an empty list.
        listItems.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(listId)
        parcel.writeString(listType)
        parcel.writeString(identifier)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ListProductItem> = Creator()
    }

    class Creator : Parcelable.Creator<ListProductItem> {

        override fun createFromParcel(parcel: Parcel): ListProductItem? {
            parcel.run {
                // The non-null string fields are asserted with !!, so a parcel holding null in one
                // of them throws. Only listType may be null.
                return ListProductItem(
                    readString()!!,
                    readInt().let { count ->
                        ArrayList<CategoryProduct>(count).apply {
                            // this@run is needed because inside apply, this refers to the list,
                            // not the parcel. Each item is rebuilt by the creator that parcelize
                            // supplies for CategoryProduct.
                            repeat(count) { add(parcelableCreator<CategoryProduct>().createFromParcel(this@run)!!) }
                        }
                    },
                    readString()!!,
                    readString(),
                    readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<ListProductItem?> = arrayOfNulls(size)
    }
}

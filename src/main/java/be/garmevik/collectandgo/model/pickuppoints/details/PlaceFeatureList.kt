/*
 * Holds three lists of place features (payment methods, collect options and other features) and
 * turns them into an Android Parcel and back. Each list is written as a size count followed by its
 * elements, in the fixed order payment methods, collect options, other. The Parcel constructor
 * reads them back in that same order, so writeToParcel and the constructor must change together.
 * The CREATOR companion is what Android calls to rebuild an instance from a Parcel.
 */
package be.garmevik.collectandgo.model.pickuppoints.details

import android.os.Parcel
import android.os.Parcelable

data class PlaceFeatureList(
        val paymentMethods: List<PlaceFeature.PaymentMethod>,
        val collectOptions: List<PlaceFeature.CollectAvailable>,
        val other: List<PlaceFeature.Other>
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt().let {
                val list = mutableListOf<PlaceFeature.PaymentMethod>()
                for(i in 0 until it) {
                    // readParcelable reads the class name that writeParcelable stored before each
                    // object, and the non-null assertion throws if an entry comes back null.
                    list += parcel.readParcelable<PlaceFeature.PaymentMethod>(
                            PlaceFeatureList::class.java.classLoader)!!
                }
                list
            },
            parcel.readInt().let {
                val list = mutableListOf<PlaceFeature.CollectAvailable>()
                for(i in 0 until it) {
                    list += parcel.readParcelable<PlaceFeature.CollectAvailable>(
                            PlaceFeatureList::class.java.classLoader)!!
                }
                list
            },
            parcel.readInt().let {
                val list = mutableListOf<PlaceFeature.Other>()
                for(i in 0 until it) {
                    // Other entries are written without a class name through their own
                    // writeToParcel, so they must be read straight through its CREATOR rather than
                    // readParcelable.
                    list += PlaceFeature.Other.CREATOR.createFromParcel(parcel)
                }
                list
            }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(paymentMethods.size)
        paymentMethods.forEach {
            parcel.writeParcelable(it, flags)
        }

        parcel.writeInt(collectOptions.size)
        collectOptions.forEach {
            parcel.writeParcelable(it, flags)
        }

        parcel.writeInt(other.size)
        other.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlaceFeatureList> {
        override fun createFromParcel(parcel: Parcel): PlaceFeatureList {
            return PlaceFeatureList(parcel)
        }

        override fun newArray(size: Int): Array<PlaceFeatureList?> {
            return arrayOfNulls(size)
        }
    }
}

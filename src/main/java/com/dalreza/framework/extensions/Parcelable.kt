/*
 * Builds a Parcelable.Creator from one lambda that reads an instance from a Parcel; newArray
 * returns an all-null array.
 */
package com.dalreza.framework.extensions

import android.os.Parcel
import android.os.Parcelable

inline fun <reified T: Parcelable> createParcel(crossinline createFromParcel: (Parcel) -> T): Parcelable.Creator<T> = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = createFromParcel.invoke(source)
    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
}

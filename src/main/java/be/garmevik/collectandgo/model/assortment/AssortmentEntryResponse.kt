/*
 * Holds the list of assortment entries read from the JSON key catalogGroupView, and is Parcelable.
 */
package be.garmevik.collectandgo.model.assortment

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class AssortmentEntryResponse(
    @param:Json(name = "catalogGroupView") val entries: List<AssortmentEntry>
) : Parcelable

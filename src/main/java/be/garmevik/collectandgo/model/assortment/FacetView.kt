package be.garmevik.collectandgo.model.assortment

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/*
[
  {
    "entry": [
      {
        "count": "2",
        "label": "Aanbieding",
        "value": "OFFER_YES"
      }
    ],
    "name": "Promotion",
    "value": "Yes"
  }
]
*/
@Parcelize
@JsonClass(generateAdapter = true)
data class FacetView(
    @Json(name = "entry") val entry: List<FacetEntry> = arrayListOf(),
    @Json(name = "name") val name: String,
    @Json(name = "value") val value: String) : Parcelable

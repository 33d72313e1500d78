/*
 * Models one facet option that Moshi parses from JSON and that Android components can pass around
 * as a Parcelable. labelAndCount builds display text from the label and the count. isValid tells
 * whether the option has a count above zero.
 */
package be.garmevik.collectandgo.model.assortment

import android.os.Parcelable
import be.garmevik.collectandgo.R
import com.dalreza.framework.extensions.getString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/*
{
  "count": "2",
  "label": "Aanbieding",
  "value": "OFFER_YES"
},
*/
@Parcelize
@JsonClass(generateAdapter = true)
data class FacetEntry(
    @Json(name = "count") val count: String?, // TODO make null safe
    @Json(name = "label") val label: String,
    @Json(name = "value") var value: String) : Parcelable {

    /**
     * The count goes in brackets after the label. For example, a label of "RedPrice" with a count
     * of "2" gives the redprice string resource followed by " (2)".
     */
    val labelAndCount: String
        get() = "${labelAsString()} ($count)"

    private fun labelAsString(): String {
        // The label is lowercased before matching, so four promo keys match in any case. Any other
        // label is returned unchanged, keeping its original case.
        return when (label.toLowerCase()) {
            "xtraoffer" -> R.string.label_facet_xtraoffer.getString()
            "redprice" -> R.string.label_facet_redprice.getString()
            "freeserviceoffer" -> R.string.label_facet_freeserviceoffer.getString()
            "freeproductoffer" -> R.string.label_facet_freeproductoffer.getString()
            else -> label
        }
    }

    /**
     * An entry is valid when its count is present and greater than zero.
     */
    fun isValid() = count.isNullOrEmpty().not() && count?.toInt()?.let { it > 0 } ?: false
}

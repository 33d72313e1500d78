/*
 * Holds one promotional spot that Moshi reads from JSON, and that is passed between screens as a
 * Parcelable. getPromotion gets the coupon's promotion profile, either the one supplied or one
 * fetched on the IO dispatcher. It then opens that profile as a new activity or as a fragment
 * added through addItem, and shows a default error alert if an exception occurs. isInDateRange
 * checks a date against the spot's days, widened by one day on each side. writeToParcel and
 * CREATOR must handle the eleven fields in the same order.
 */
package be.garmevik.collectandgo.model.espots

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.MultiProductPromotionProfileActivity
import be.garmevik.collectandgo.controllers.fragments.MultiProductPromotionProfileFragment
import be.garmevik.collectandgo.currentCogoActivity
import be.garmevik.collectandgo.extensions.addItem
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.tomorrow
import be.garmevik.collectandgo.model.dto.PromotionProfile
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService

import com.dalreza.framework.extensions.between
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.toCalendar
import com.dalreza.framework.extensions.toDateFrom
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Promotional spot linked to a coupon, valid between [startDate] and [endDate] (format yyyyMMdd).
 **/
@JsonClass(generateAdapter = true)
data class Espot(
        @Json(name = "shopName") val shopName: String?,
        @Json(name = "image") val image: String?,
        @Json(name = "title") val title: String?,
        @Json(name = "subTitle") val subTitle: String?,
        @Json(name = "description") val description: String?,
        @Json(name = "couponId") val couponId: String?,
        @Json(name = "couponVersion") val couponVersion: String?,
        @Json(name = "brand") val brand: String?,
        @Json(name = "promotionLimit") val promotionLimit: String?,
        @Json(name = "startDate") val startDate: String,
        @Json(name = "endDate") val endDate: String
) : Parcelable {

    /**
     * Any combination of targets may be passed. If both are given, the activity is started and the
     * fragment is also added. If neither is given, the profile is loaded but nothing is shown.
     * GlobalScope means the work is not cancelled when the caller goes away.
     */
    fun getPromotion(activity: AppCompatActivity? = null, fragment: Fragment? = null, isDeepLinkingObject: PromotionProfile? = null) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // If either coupon field is null, this throws IllegalArgumentException, which the
                // catch below handles. It also smart-casts both fields to non-null for the service
                // call.
                require(couponId != null && couponVersion != null) {
                    "couponId = $couponId and couponVersion = $couponVersion"
                }

                // A non-null isDeepLinkingObject skips the network fetch entirely.
                val promotionProfile = isDeepLinkingObject
                        ?: withContext(Dispatchers.IO) {
                    wcsAuthenticatedService.getPromotion(couponVersion, couponId)
                }

                activity?.let {
                    val intent = Intent(it, MultiProductPromotionProfileActivity::class.java).apply {
                        putExtra("promotionprofile", promotionProfile)
                        putExtra("espot", this@Espot)
                        // CLEAR_TOP together with SINGLE_TOP reuses an instance already on the
                        // back stack instead of stacking a second copy.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    }

                    it.startActivity(intent)
                }

                fragment?.let {
                    it.addItem(MultiProductPromotionProfileFragment.instance(promotionProfile, this@Espot))
                }

            } catch (error: Exception) {
                error.logException()

                // The coroutine already runs on Main. The alert goes to currentCogoActivity, not
                // necessarily the activity that was passed in.
                withContext(Dispatchers.Main) {
                    currentCogoActivity?.alertShow(bodyMsg = R.string.error_default.getString(), isCancelable = true)
                }
            }
        }
    }

    /**
     * The default date is the session handover date, or tomorrow when there is none. For a spot
     * running from day S to day E, the bounds become S-1 and E+1, so both listed days pass as long
     * as between treats those widened bounds as the limits. The !! throws if a date string does
     * not parse as yyyyMMdd.
     */
    fun isInDateRange(dateToCheck: Date = session.handoverDate?.date ?: Calendar.getInstance().tomorrow): Boolean {
        val startDate = this.startDate.toDateFrom("yyyyMMdd")!!.toCalendar().apply {
            add(Calendar.DATE, -1)
        }
        val endDate = this.endDate.toDateFrom("yyyyMMdd")!!.toCalendar().apply {
            add(Calendar.DATE, 1)
        }

        return dateToCheck.between(startDate.time, endDate.time)
    }

    /**
     * The companion is named CREATOR because Parcelable looks for a static field with that name.
     */
    companion object CREATOR : Parcelable.Creator<Espot> {
        override fun createFromParcel(parcel: Parcel): Espot {
            // The fields are read back in writeToParcel's order. The trailing !! holds because
            // startDate and endDate are non-null when written.
            return Espot(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Espot?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added or reordered here must be changed the same way in createFromParcel, or the
     * values will be read into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(shopName)
            writeString(image)
            writeString(title)
            writeString(subTitle)
            writeString(description)
            writeString(couponId)
            writeString(couponVersion)
            writeString(brand)
            writeString(promotionLimit)
            writeString(startDate)
            writeString(endDate)
        }
    }
}

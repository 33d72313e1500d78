package be.garmevik.collectandgo.model.dto

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PromotionProfile(
	@Json(name = "promotionProfile")
	val promotionProfile: PromotionProfileX
): Parcelable {
	/**
	 * Fields the profile does not carry are filled with empty strings, not null, so the result
	 * satisfies Promotion's non-null fields; versionId becomes couponVersion.
	 */
	fun toPromotionObject(versionId: String): Promotion {
		return Promotion(
			catalogId = "",
			couponId = promotionProfile.couponId,
			couponVersion = versionId,
			endDate = "",
			multiProductPromo = promotionProfile.isMultiproduct.toString(),
			promoType = promotionProfile.promoType,
			secondStrapLine = null,
			staffelFrom = "",
			staffelTo = "",
			staffelUnit = promotionProfile.staffelUnit,
			startDate = "",
			strapLine = promotionProfile.strapLine
		)
	}
}

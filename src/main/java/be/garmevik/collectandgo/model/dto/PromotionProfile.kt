/*
 * Wraps a promotion-profile response, converts it into a Promotion, builds the header text for a
 * PromotionSummary, and loads a profile's products into a list adapter. setPromotion splits the
 * product ids into groups of 50 and fetches one group at a time on the IO dispatcher. It then
 * replaces the adapter rows from index 3 onward with a count header and one article row per
 * product. A spinner is shown for the whole load. Any failure is logged and only hides the
 * spinner, leaving the existing rows as they were unless the result was empty.
 */
package be.garmevik.collectandgo.model.dto

import android.graphics.Typeface
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.fragment.app.FragmentActivity
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.article
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.replaceRange
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.extensions.getByPaging
import be.garmevik.collectandgo.extensions.toDateString
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.webservices.ShopController
import com.dalreza.framework.currentActivity
import com.dalreza.framework.extensions.getString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PromotionProfile(
	@Json(name = "promotionProfile")
	val promotionProfile: PromotionProfileX
): Parcelable {
	/**
	 * Fields the profile does not carry are filled with empty strings, and secondStrapLine with
	 * null. The caller's versionId becomes couponVersion, and isMultiproduct is stored as its
	 * string form.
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

/**
 * The template is split on the two markers into three pieces. The result is piece 0, then the
 * bolded period, then piece 1 with the bolded maximum only when staffelTo is not null, then piece
 * 2. Dates are reformatted from yyyyMMdd to dd-MM-yyyy, and any date that cannot be converted
 * becomes empty text.
 */
val PromotionSummary.discountHeaderSpan: SpannableStringBuilder
    get() = R.string.label_promotions_landingpage_header_discount.getString().split("||PERIOD||", "||MAXUNITS||")
            .run {
                SpannableStringBuilder()
                        .append(this[0])
                        .apply {
                            // Bolding period amount
                            StyleSpan(Typeface.BOLD).let {
                                // The start is recorded before the append, so the bold span covers
                                // exactly the text that was just added.
                                val start = length
                                append(R.string.label_promotions_landingpage_header_discount_period.getString()
                                        .replace("||STARTDATE||", startDate.toDateString("yyyyMMdd", "dd-MM-yyyy").orEmpty())
                                        .replace("||ENDDATE||", endDate.toDateString("yyyyMMdd", "dd-MM-yyyy").orEmpty())
                                )
                                setSpan(it, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            }

                            // Additional maxunit bolding
                            staffelTo?.let { maxUnits ->
                                append(this@run[1])
                                StyleSpan(Typeface.BOLD).let {
                                    val start = length
                                    // When the maximum parses as a number, the unit translation
                                    // for that amount follows it; for example, "3" becomes "3 "
                                    // plus the translation for 3f. Text that does not parse keeps
                                    // only a trailing space.
                                    append(R.string.label_promotions_landingpage_header_discount_maxunits.getString()
                                            .replace("||STAFFELTO||", "${maxUnits} ${maxUnits.toFloatOrNull()?.let { amount -> QuantityUnit.Piece.unitTranslation(amount) }.orEmpty()}")
                                    )
                                    setSpan(it, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                }
                            }
                            append(this@run[2])
                        }
            }

fun PromotionProfile.setPromotion(
        adapter: CogoListAdapter,
        onClick: (String) -> Unit,
        onAddClick: (String) -> Unit,
        onAlternativeClick: (String) -> Unit,
        shopCode: String? = null
) {

    //region Separates all id's into groups of maximum 50 id's
    var amountLoop = promotionProfile.promotionProductIds.size.div(50)
    // This is a ceiling division. For example, 120 ids give 2 with a remainder of 20, so 3
    // requests; 100 ids give exactly 2; and 0 ids give no requests, which ends in the
    // empty-products error.
    amountLoop = when (promotionProfile.promotionProductIds.size.rem(50)) {
        0 -> amountLoop
        else -> amountLoop.inc()
    }
    var startPointer = 0
    //endregion

    val spinner = CogoSpinnerDialog().show(currentActivity() as FragmentActivity)

    GlobalScope.launch(Dispatchers.Main) {
        try {

            // The session catalog is used unless the given shopCode is the BioPlanet code, in
            // which case the bio catalog replaces it.
            var catalogId : String? = session.clpCatalogId

            // Bio
            if (shopCode != null && shopCode == Shop.BioPlanet.code)
                catalogId = session.bioCatalogId

            val couponProducts = arrayListOf<CatalogEntryView>()
            var totalProducts = 0
            repeat(amountLoop) {
                // The page number passed is startPointer + 1, so the first request asks for page
                // 1. The pointer advances only after each request returns.
                val perPage = promotionProfile.promotionProductIds.getByPaging(page = startPointer.inc())

                // Each request is awaited before the next one starts, so the pages arrive in
                // order. The stock filter always uses session.catalogId, not the catalogId chosen
                // above.
                val couponProduct = withContext(Dispatchers.IO) {
                    ShopController.getProductsById(
                            articleIds = perPage,
                            catalogId = catalogId,
                            filter = "x_productstock:${session.catalogId}*_Y"
                    )
                }
                startPointer++
                totalProducts += couponProduct.recordSetTotal.toInt()
                couponProducts.addAll(couponProduct.catalogEntryView?.sortedByDescending { e -> e.isInCart(e.shopCode) } ?: throw IOException("Empty response"))
            }

            // Rows before index 3 are kept, and everything after them is rebuilt from the loaded
            // products.
            adapter.replaceRange(
                    range = 3..adapter.itemsList.lastIndex,
                    listBlock = {
                        if (couponProducts.isEmpty()) {
                            //region Remove Loading state
                            adapter.replaceRange(
                                    range = 3..adapter.itemsList.lastIndex
                            ) { }
                            //endregion
                            throw IllegalArgumentException("Products for id's is Empty")
                        }

                        // HEADER
                        header {
                            // A total above one uses the count template with ||AMOUNT|| replaced,
                            // and any other total uses the single-product label.
                            title = (
                                    when (totalProducts > 1) {
                                        true -> R.string.label_products_count.getString().replace("||AMOUNT||", "${totalProducts}")
                                        else -> R.string.label_products_count_single.getString()
                                    }
                            )
                        }

                        // ITEMS
                        couponProducts.forEach { c ->
                            c.shopCode = shopCode
                            // Each product is tagged with the shop and catalog used for the
                            // request before its row is built.
                            c.catalogId = catalogId
                            article {
                                article = c
                                onClicked { onClick(c.productId) }
                                onAddClicked { onAddClick(c.productId) }
                                onAlternativeClicked { onAlternativeClick(c.productId) }
                            }
                        }
                    }
            )

            //region Hide Loading
            spinner.hide()
            //endregion

        } catch (e: Exception) {
            // Errors from the requests, the empty-list check and row building all end here, so the
            // spinner is hidden on both the success and the failure path.
            e.logException()
            //region Hide Loading
            spinner.hide()
            //endregion
        }
    }
}

/**
 * For this receiver, the property getter already compiles to getDiscountHeaderSpan, so this
 * function needs a different JVM name. It simply returns the property.
 */
@JvmName("discountHeaderSpanOf") fun PromotionSummary.getDiscountHeaderSpan() = discountHeaderSpan

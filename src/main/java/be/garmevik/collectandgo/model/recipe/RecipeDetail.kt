/*
 * Holds one recipe's details as parsed from JSON. It also derives display and analytics text from
 * those details. The constructor properties come from the JSON keys named in each annotation. The
 * mutable fields in the body are meant to be set by callers after parsing. The price must be
 * assigned before displayPrice returns anything other than null.
 */
package be.garmevik.collectandgo.model.recipe

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.enums.DaysName
import com.dalreza.framework.extensions.getString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter for this class. Under Moshi's codegen rules, a missing or null value
 * for a non-nullable property such as title or ingredientList fails parsing.
 */
@JsonClass(generateAdapter = true)
data class RecipeDetail(
    @Json(name = "photoPath")
    val photoPath: String,
    @Json(name = "quantityUnit")
    val quantityUnit: String?,
    @Json(name = "title")
    val title: String,
    @Json(name = "preparation")
    val preparation: String?,
    @Json(name = "pageNr")
    val pageNr: Int?,
    @Json(name = "proteins")
    val proteins: Double?,
    @Json(name = "fat")
    val fat: Double?,
    @Json(name = "tip")
    val tip: String?,
    @Json(name = "cooking")
    val cooking: String,
    @Json(name = "id")
    val id: String,
    @Json(name = "energy")
    val energy: Double?,
    @Json(name = "carbohydrates")
    val carbohydrates: Double?,
    @Json(name = "lifestyleList")
    val lifestyleList: LifestyleList,
    @Json(name = "preparationInfo")
    val preparationInfo: List<String>?,
    @Json(name = "isMainRecipe")
    val isMainRecipe: String,
    @Json(name = "quantity")
    val quantity: Int?,
    @Json(name = "absolutePhotoPath")
    val absolutePhotoPath: String,
    @Json(name = "cookingTimeLang")
    val cookingTimeLang: String?,
    @Json(name = "lastChangeDate")
    val lastChangeDate: String,
    @Json(name = "cookingInfo")
    val cookingInfo: List<String>?,
    @Json(name = "versie")
    val version: RecipeVersion?,
    @Json(name = "nutrValueQuantity")
    val nutriValueQuant: String?,
    @Json(name = "classifications")
    val classifications: List<RecipeClassification>?,
    @Json(name = "nutrValueUnit")
    val nutriValueUnit: String?,
    @Json(name = "beverageList")
    val beverageList: List<RecipeAskList>?,
    @Json(name = "preparationTimeCategory")
    val prepTimeCat: RecipeTotalPreparationTimeCategory?,
    @Json(name = "ingredientList")
    val ingredientList: List<Ingredient>,
    @Json(name = "allergenList")
    val allergenList: List<Allergen>,
    @Json(name = "totalCookingTimeCategory")
    val totalCookingTimeCategory: RecipeTotalCookingTimeCategory?,
    @Json(name = "finishing")
    val finishing: String?
) {
    // These properties sit outside the constructor, so the data class's equals, hashCode, copy and
    // toString ignore them. The day stays SUNDAY until a caller assigns it.
    var day: DaysName = DaysName.SUNDAY
    var price: String? = null
    var dataCategory: String? = null
    var weekId: String? = null

    // Bold black price: smaller currency sign and per-person suffix around the amount
    val displayPrice: SpannableStringBuilder?
        get() = if (!price.isNullOrBlank()) {
            // Strips the "€ " prefix so the sign is not doubled when it is re-added below. For
            // example, "€ 4,50" becomes "4,50".
            val priceStr = price?.replace("\u20ac ", "")

            val span = SpannableStringBuilder()
            // The builder is still empty here, so both starts are 0. The bold and colour spans
            // therefore cover the whole text.
            val boldStart = span.length
            val colorStart = span.length

            val currencyStart = span.length
            span.append("\u20ac ")
            // Draws the currency sign at 72% of the surrounding text size.
            span.setSpan(RelativeSizeSpan(0.72f), currencyStart, span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            val amountStart = span.length
            span.append(priceStr)
            // A relative size of 1.0 leaves the amount at normal size.
            span.setSpan(RelativeSizeSpan(1.0f), amountStart, span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            val unitStart = span.length
            // Appends "/" and then the per-person unit text from the string resources.
            span.append("/" + R.string.general_unit_person_single.getString())
            span.setSpan(RelativeSizeSpan(0.72f), unitStart, span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // Applied after every append, so span.length reaches the end of the suffix.
            span.setSpan(
                ForegroundColorSpan(Color.BLACK),
                colorStart,
                span.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                StyleSpan(Typeface.BOLD),
                boldStart,
                span.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            span
        } else {
            // A null or blank price yields no text at all.
            null
        }

    // Gives the description of the first classification with code 6. It is null when the list is
    // null or no entry matches.
    val eVar25: String?
        get() = classifications?.firstOrNull { it.code == 6 }?.description

    // Joins every description with "^". An empty list gives "", and a null list gives null.
    val eVar141: String?
        get() = classifications?.joinToString("^") { it.description }

    // String templates print null values as "null". A quantity of 4 with unit "g" gives "4 g", and
    // a null quantity gives "null g".
    val analyticsText
        get() = "$quantity $quantityUnit"

    val evar27Text: String?
        get() {
            // Removes every parenthesis, so "(30 min)" becomes "30 min".
            return cookingTimeLang?.replace("(", "")?.replace(")", "")
        }
}

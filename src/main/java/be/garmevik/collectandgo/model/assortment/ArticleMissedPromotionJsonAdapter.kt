/*
 * Converts ArticleMissedPromotion objects to and from JSON objects with Moshi. fromJson accepts
 * keys in any order. It matches each key against the options table by index and stores the value
 * in a local nullable variable. Once the object is closed, it checks that every required field was
 * seen and then builds the result. toJson writes all twelve keys in a fixed order. The options
 * list, the index numbers in the when branches and the property each branch fills must stay
 * aligned, or values land in the wrong fields.
 */
package be.garmevik.collectandgo.model.assortment

import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.dto.PromoType
import be.garmevik.collectandgo.model.dto.StaffelUnit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * `JsonAdapter` for type `ArticleMissedPromotion`.
 */
internal class ArticleMissedPromotionJsonAdapter(moshi: Moshi) : JsonAdapter<ArticleMissedPromotion>() {
    /**
     * Key order here fixes the indexes that selectName returns, from "discount" at 0 to "unit" at
     * 11. The JSON keys "promotionId" and "type" fill the properties couponId and promoType, so
     * those two wire names differ from the Kotlin names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("discount", "limit", "ordItemUnit", "promoLimit", "promotionId", "quantity", "resultType", "staffelUnit", "step", "strapLine", "type", "unit")
    /**
     * One String adapter serves all nine string fields, for both reading and writing.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "discount")
    private val quantityUnitAdapter = moshi.adapter<QuantityUnit>(QuantityUnit::class.java, emptySet(), "ordItemUnit")
    /**
     * This is the nullable adapter because staffelUnit is the only field that may be null or
     * absent. Its branch has no null check, and it is left out of the missing-property checks
     * after the loop.
     */
    private val nullableStaffelUnitAdapter = moshi.adapter<StaffelUnit?>(StaffelUnit::class.java, emptySet(), "staffelUnit")
    private val promoTypeAdapter = moshi.adapter<PromoType>(PromoType::class.java, emptySet(), "promoType")

    override fun toString(): String = "GeneratedJsonAdapter(ArticleMissedPromotion)"

    /**
     * Each local starts as null, meaning "not seen yet", and a duplicate key overwrites the
     * earlier value. For example, {"promotionId":"P1"} makes selectName return 4, so "P1" is
     * stored in couponId.
     */
    override fun fromJson(reader: JsonReader): ArticleMissedPromotion {
        var discount: String? = null
        var limit: String? = null
        var ordItemUnit: QuantityUnit? = null
        var promoLimit: String? = null
        var couponId: String? = null
        var quantity: String? = null
        var resultType: String? = null
        var staffelUnit: StaffelUnit? = null
        var step: String? = null
        var strapLine: String? = null
        var promoType: PromoType? = null
        var unit: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index in options of the next key, or -1 if the key is not in
            // the table.
            when (reader.selectName(options)) {
                0 -> {
                    discount = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails at once with
                    // unexpectedNull, which reports both the property name and the JSON key.
                    if (discount == null) {
                        throw Util.unexpectedNull("discount", "discount", reader)
                    }
                }
                1 -> {
                    limit = stringAdapter.fromJson(reader)
                    if (limit == null) {
                        throw Util.unexpectedNull("limit", "limit", reader)
                    }
                }
                2 -> {
                    ordItemUnit = quantityUnitAdapter.fromJson(reader)
                    if (ordItemUnit == null) {
                        throw Util.unexpectedNull("ordItemUnit", "ordItemUnit", reader)
                    }
                }
                3 -> {
                    promoLimit = stringAdapter.fromJson(reader)
                    if (promoLimit == null) {
                        throw Util.unexpectedNull("promoLimit", "promoLimit", reader)
                    }
                }
                4 -> {
                    couponId = stringAdapter.fromJson(reader)
                    if (couponId == null) {
                        // The error names the property couponId together with the JSON key
                        // promotionId.
                        throw Util.unexpectedNull("couponId", "promotionId", reader)
                    }
                }
                5 -> {
                    quantity = stringAdapter.fromJson(reader)
                    if (quantity == null) {
                        throw Util.unexpectedNull("quantity", "quantity", reader)
                    }
                }
                6 -> {
                    resultType = stringAdapter.fromJson(reader)
                    if (resultType == null) {
                        throw Util.unexpectedNull("resultType", "resultType", reader)
                    }
                }
                7 -> {
                    // A JSON null here is accepted without error and leaves staffelUnit null in
                    // the result.
                    staffelUnit = nullableStaffelUnitAdapter.fromJson(reader)
                }
                8 -> {
                    step = stringAdapter.fromJson(reader)
                    if (step == null) {
                        throw Util.unexpectedNull("step", "step", reader)
                    }

                }
                9 -> {
                    strapLine = stringAdapter.fromJson(reader)
                    if (strapLine == null) {
                        throw Util.unexpectedNull("strapLine", "strapLine", reader)
                    }

                }
                10 -> {
                    promoType = promoTypeAdapter.fromJson(reader)
                    if (promoType == null) {
                        throw Util.unexpectedNull("promoType", "type", reader)
                    }
                }
                11 -> {
                    unit = stringAdapter.fromJson(reader)
                    if (unit == null) {
                        throw Util.unexpectedNull("unit", "unit", reader)
                    }
                }
                -1 -> {
                    // For an unknown key, both the name and its whole value are skipped, nested or
                    // not, so parsing resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These checks run after endObject, so key order does not matter. A required key that
        // never appeared throws missingProperty, and only the first absent one in this list is
        // reported.
        if (discount == null) throw Util.missingProperty("discount", "discount", reader)
        if (limit == null) throw Util.missingProperty("limit", "limit", reader)
        if (ordItemUnit == null) throw Util.missingProperty("ordItemUnit", "ordItemUnit", reader)
        if (promoLimit == null) throw Util.missingProperty("promoLimit", "promoLimit", reader)
        if (couponId == null) throw Util.missingProperty("couponId", "promotionId", reader)
        if (quantity == null) throw Util.missingProperty("quantity", "quantity", reader)
        if (resultType == null) throw Util.missingProperty("resultType", "resultType", reader)
        if (step == null) throw Util.missingProperty("step", "step", reader)
        if (strapLine == null) throw Util.missingProperty("strapLine", "strapLine", reader)
        if (promoType == null) throw Util.missingProperty("promoType", "type", reader)
        if (unit == null) throw Util.missingProperty("unit", "unit", reader)

        return ArticleMissedPromotion(
            discount = discount,
            limit = limit,
            ordItemUnit = ordItemUnit,
            promoLimit = promoLimit,
            couponId = couponId,
            quantity = quantity,
            resultType = resultType,
            staffelUnit = staffelUnit,
            step = step,
            strapLine = strapLine,
            promoType = promoType,
            unit = unit)
    }

    /**
     * Every key is written, staffelUnit included, in the same order as options and under the JSON
     * names, so fromJson can read this output back.
     */
    override fun toJson(writer: JsonWriter, value: ArticleMissedPromotion?) {
        // A null top-level value is rejected rather than written as JSON null, and callers that
        // need null must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("discount")
        stringAdapter.toJson(writer, value.discount)
        writer.name("limit")
        stringAdapter.toJson(writer, value.limit)
        writer.name("ordItemUnit")
        quantityUnitAdapter.toJson(writer, value.ordItemUnit)
        writer.name("promoLimit")
        stringAdapter.toJson(writer, value.promoLimit)
        writer.name("promotionId")
        stringAdapter.toJson(writer, value.couponId)
        writer.name("quantity")
        stringAdapter.toJson(writer, value.quantity)
        writer.name("resultType")
        stringAdapter.toJson(writer, value.resultType)
        writer.name("staffelUnit")
        nullableStaffelUnitAdapter.toJson(writer, value.staffelUnit)
        writer.name("step")
        stringAdapter.toJson(writer, value.step)
        writer.name("strapLine")
        stringAdapter.toJson(writer, value.strapLine)
        writer.name("type")
        promoTypeAdapter.toJson(writer, value.promoType)
        writer.name("unit")
        stringAdapter.toJson(writer, value.unit)
        writer.endObject()
    }
}

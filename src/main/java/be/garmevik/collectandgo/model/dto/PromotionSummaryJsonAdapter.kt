/*
 * Converts between a JSON object and a PromotionSummary using Moshi. fromJson reads keys in any
 * order into local holders, matching each name against the options table. It builds the object
 * only after the closing brace, so the required-key checks run once every key has been seen.
 * isAmountPromo is not passed to the constructor; it is set on the finished instance. toJson
 * writes all fifteen keys back in the table's order, including isAmountPromo, through the same
 * delegate adapters the reader uses.
 */
package be.garmevik.collectandgo.model.dto

/**
 * Moshi adapter for [PromotionSummary]. [PromotionSummary.isAmountPromo] is not a constructor
 * parameter and is applied to the instance after construction.
 */
class PromotionSummaryJsonAdapter(
    moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<PromotionSummary>() {
    /**
     * The index of each name here is what fromJson's when branches match on: position 0 is
     * couponId and 14 is isAmountPromo. Inserting or reordering a name shifts every branch after
     * it.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of(
            "couponId",
            "couponVersion",
            "endDate",
            "leadProduct",
            "limitQuantity",
            "limitTo",
            "limitType",
            "multiProduct",
            "promotionType",
            "resultKind",
            "staffelTo",
            "staffelUnit",
            "startDate",
            "limitUnit",
            "isAmountPromo",
        )

    /**
     * Shared by the four required text fields couponId, couponVersion, endDate and startDate. When
     * it reads a JSON null it returns null, and the caller turns that into an error.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            kotlin.collections.emptySet(),
            "couponId",
        )

    /**
     * Serves the five optional text fields leadProduct, limitType, resultKind, staffelTo and
     * limitUnit, where a JSON null yields null rather than an error.
     */
    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            kotlin.collections.emptySet(),
            "leadProduct",
        )

    /**
     * Uses the boxed Integer type, so limitQuantity and limitTo can hold null when the JSON value
     * is null.
     */
    private val nullableIntAdapter: com.squareup.moshi.JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            kotlin.collections.emptySet(),
            "limitQuantity",
        )

    /**
     * Obtained for the primitive type and shared by multiProduct and isAmountPromo, so neither
     * field accepts a JSON null.
     */
    private val booleanAdapter: com.squareup.moshi.JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            kotlin.collections.emptySet(),
            "multiProduct",
        )

    /**
     * Also obtained for the primitive type, so promotionType does not accept a JSON null.
     */
    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            kotlin.collections.emptySet(),
            "promotionType",
        )

    /**
     * How a StaffelUnit maps to JSON is decided by whatever adapter the Moshi instance returns for
     * that type.
     */
    private val nullableStaffelUnitAdapter: com.squareup.moshi.JsonAdapter<StaffelUnit?> =
        moshi.adapter(
            StaffelUnit::class.java,
            kotlin.collections.emptySet(),
            "staffelUnit",
        )

    /**
     * The capacity 38 is the exact length of the label: 21 characters for "GeneratedJsonAdapter(",
     * 16 for "PromotionSummary" and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("PromotionSummary").append(')')
        }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): PromotionSummary {
        // Each holder starts as null, so after the loop null means the key never appeared (or, for
        // an optional field, appeared as JSON null). A repeated key simply overwrites the earlier
        // value.
        var couponId: String? = null
        var couponVersion: String? = null
        var endDate: String? = null
        var leadProduct: String? = null
        var limitQuantity: Int? = null
        var limitTo: Int? = null
        var limitType: String? = null
        var multiProduct: Boolean? = null
        var promotionType: Int? = null
        var resultKind: String? = null
        var staffelTo: String? = null
        var staffelUnit: StaffelUnit? = null
        var startDate: String? = null
        var limitUnit: String? = null
        var isAmountPromoValue: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name that is not in the
            // table.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped name first, then value, so extra fields in the
                    // payload are ignored instead of causing a failure.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A couponId that is present but set to JSON null fails here with an
                    // unexpected-null error. This is separate from the missing-property error
                    // raised after the loop when the key is absent.
                    couponId =
                        stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util
                            .unexpectedNull("couponId", "couponId", reader)
                }

                1 -> {
                    couponVersion =
                        stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util
                            .unexpectedNull("couponVersion", "couponVersion", reader)
                }

                2 -> {
                    endDate =
                        stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util
                            .unexpectedNull("endDate", "endDate", reader)
                }

                3 -> {
                    // Optional fields accept null and leave the holder null, which is passed
                    // straight to the constructor.
                    leadProduct = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    limitQuantity = nullableIntAdapter.fromJson(reader)
                }

                5 -> {
                    limitTo = nullableIntAdapter.fromJson(reader)
                }

                6 -> {
                    limitType = nullableStringAdapter.fromJson(reader)
                }

                7 -> {
                    multiProduct =
                        booleanAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util
                            .unexpectedNull("multiProduct", "multiProduct", reader)
                }

                8 -> {
                    promotionType =
                        intAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util
                            .unexpectedNull("promotionType", "promotionType", reader)
                }

                9 -> {
                    resultKind = nullableStringAdapter.fromJson(reader)
                }

                10 -> {
                    staffelTo = nullableStringAdapter.fromJson(reader)
                }

                11 -> {
                    staffelUnit = nullableStaffelUnitAdapter.fromJson(reader)
                }

                12 -> {
                    startDate =
                        stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util
                            .unexpectedNull("startDate", "startDate", reader)
                }

                13 -> {
                    limitUnit = nullableStringAdapter.fromJson(reader)
                }

                14 -> {
                    // Held apart from the constructor arguments and applied to the instance after
                    // construction.
                    isAmountPromoValue =
                        booleanAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util
                            .unexpectedNull("isAmountPromo", "isAmountPromo", reader)
                }
            }
        }
        // Consumes the closing brace. Only after this point are absent required keys detected.
        reader.endObject()
        // Any required holder still null here means its key was absent. For example, a payload
        // without startDate throws missingProperty for startDate, while optional holders pass
        // through as null.
        val result =
            PromotionSummary(
                couponId =
                    couponId ?: throw com.squareup.moshi.internal.Util
                        .missingProperty("couponId", "couponId", reader),
                couponVersion =
                    couponVersion ?: throw com.squareup.moshi.internal.Util
                        .missingProperty("couponVersion", "couponVersion", reader),
                endDate =
                    endDate ?: throw com.squareup.moshi.internal.Util
                        .missingProperty("endDate", "endDate", reader),
                leadProduct = leadProduct,
                limitQuantity = limitQuantity,
                limitTo = limitTo,
                limitType = limitType,
                multiProduct =
                    multiProduct ?: throw com.squareup.moshi.internal.Util
                        .missingProperty("multiProduct", "multiProduct", reader),
                promotionType =
                    promotionType ?: throw com.squareup.moshi.internal.Util
                        .missingProperty("promotionType", "promotionType", reader),
                resultKind = resultKind,
                staffelTo = staffelTo,
                staffelUnit = staffelUnit,
                startDate =
                    startDate ?: throw com.squareup.moshi.internal.Util
                        .missingProperty("startDate", "startDate", reader),
                limitUnit = limitUnit,
            )
        // If the JSON had no isAmountPromo key, the instance keeps whatever value PromotionSummary
        // gives it. If the payload held "isAmountPromo": true, the property is set to true.
        result.isAmountPromo = isAmountPromoValue ?: result.isAmountPromo
        return result
    }

    override fun toJson(
        writer: com.squareup.moshi.JsonWriter,
        value: PromotionSummary?,
    ) {
        // A null summary is refused with a NullPointerException. Callers that need to write null
        // must use the nullSafe wrapper the message names.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nullable fields go through nullable adapters. A null value is written as JSON null, or
        // the key is dropped when the writer is not set to serialize nulls.
        writer.beginObject()
        writer.name("couponId")
        stringAdapter.toJson(writer, value.couponId)
        writer.name("couponVersion")
        stringAdapter.toJson(writer, value.couponVersion)
        writer.name("endDate")
        stringAdapter.toJson(writer, value.endDate)
        writer.name("leadProduct")
        nullableStringAdapter.toJson(writer, value.leadProduct)
        writer.name("limitQuantity")
        nullableIntAdapter.toJson(writer, value.limitQuantity)
        writer.name("limitTo")
        nullableIntAdapter.toJson(writer, value.limitTo)
        writer.name("limitType")
        nullableStringAdapter.toJson(writer, value.limitType)
        writer.name("multiProduct")
        booleanAdapter.toJson(writer, value.multiProduct)
        writer.name("promotionType")
        intAdapter.toJson(writer, value.promotionType)
        writer.name("resultKind")
        nullableStringAdapter.toJson(writer, value.resultKind)
        writer.name("staffelTo")
        nullableStringAdapter.toJson(writer, value.staffelTo)
        writer.name("staffelUnit")
        nullableStaffelUnitAdapter.toJson(writer, value.staffelUnit)
        writer.name("startDate")
        stringAdapter.toJson(writer, value.startDate)
        writer.name("limitUnit")
        nullableStringAdapter.toJson(writer, value.limitUnit)
        // isAmountPromo is written even though the constructor does not take it. A value written
        // here and read back by fromJson therefore keeps it.
        writer.name("isAmountPromo")
        booleanAdapter.toJson(writer, value.isAmountPromo)
        writer.endObject()
    }
}

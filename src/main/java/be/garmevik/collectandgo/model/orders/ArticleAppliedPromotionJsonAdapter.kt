/*
 * Converts ArticleAppliedPromotion to and from JSON objects with Moshi. fromJson accepts the keys
 * in any order and matches each one by its index in options. It skips unknown keys and builds the
 * object only after the whole JSON object has been consumed, so missing required keys can be
 * reported. toJson writes the four keys in a fixed order and passes discountType through the
 * nullable adapter.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArticleAppliedPromotionJsonAdapter(moshi: Moshi) : JsonAdapter<ArticleAppliedPromotion>() {
    /**
     * selectName returns these indices: 0 amountDiscount, 1 promotionInternalId, 2 promotionId, 3
     * discountType; reordering this list means changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amountDiscount",
            "promotionInternalId", "promotionId", "discountType")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "amountDiscount")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "promotionInternalId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "promotionId")

    /**
     * This is the same String lookup as stringAdapter, but its result is not null-checked, so
     * discountType may be a JSON null or absent.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "discountType")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ArticleAppliedPromotion").append(')') }

    override fun fromJson(reader: JsonReader): ArticleAppliedPromotion {
        // Every local starts null, so a null after the loop means the key never appeared, or, for
        // discountType only, was also null.
        var amountDiscount: Double? = null
        var promotionInternalId: Long? = null
        var promotionId: String? = null
        var discountType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for a name not in options, and a repeated key just reassigns its
            // local, so the last occurrence wins.
            when (reader.selectName(options)) {
                // A key that is present but holds null fails here at once with unexpectedNull,
                // which is a different error from the missingProperty raised later for an absent
                // key.
                0 -> amountDiscount = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("amountDiscount", "amountDiscount", reader)
                1 -> promotionInternalId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("promotionInternalId", "promotionInternalId",
                        reader)
                2 -> promotionId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("promotionId", "promotionId", reader)
                3 -> discountType = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName consumes the unmatched key and skipValue
                    // consumes its whole value, however nested, so the reader stays aligned on the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"amountDiscount":1.5,"promotionId":"P"} gets through the loop but throws
        // missingProperty for promotionInternalId here, while the absent discountType simply
        // becomes null.
        return ArticleAppliedPromotion(
                amountDiscount = amountDiscount ?: throw Util.missingProperty("amountDiscount",
                "amountDiscount", reader),
                promotionInternalId = promotionInternalId ?: throw
                Util.missingProperty("promotionInternalId", "promotionInternalId", reader),
                promotionId = promotionId ?: throw Util.missingProperty("promotionId",
                    "promotionId", reader),
                discountType = discountType
        )
    }

    override fun toJson(writer: JsonWriter, value: ArticleAppliedPromotion?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The key order written here is fixed and does not depend on the order the keys arrived in
        // when read.
        writer.beginObject()
        writer.name("amountDiscount")
        doubleAdapter.toJson(writer, value.amountDiscount)
        writer.name("promotionInternalId")
        longAdapter.toJson(writer, value.promotionInternalId)
        writer.name("promotionId")
        stringAdapter.toJson(writer, value.promotionId)
        writer.name("discountType")
        nullableStringAdapter.toJson(writer, value.discountType)
        writer.endObject()
    }
}

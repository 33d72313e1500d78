/*
 * Converts ValidationResponse to and from JSON with Moshi. Unlike the product adapter, fromJson
 * requires no key: any field whose key is absent stays null, so an empty object yields a response
 * with all three fields null. Moshi builds the list adapters from the element types, and each one
 * reads its elements through the adapter Moshi supplies for that element class.
 */
package be.garmevik.collectandgo.model.validation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ValidationResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ValidationResponse>() {
    /**
     * Index order must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("losingBasketPromotions",
            "productsNotInRange", "cancelOrder")

    /**
     * Built with Types.newParameterizedType so Moshi sees the full List<ProductLostPromotion> type
     * rather than a raw List.
     */
    private val nullableListOfProductLostPromotionAdapter:
            JsonAdapter<List<ProductLostPromotion>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ProductLostPromotion::class.java), emptySet(),
                "losingBasketPromotions")

    private val nullableListOfProductNotInRangeAdapter:
            JsonAdapter<List<ProductNotInRange>?> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, ProductNotInRange::class.java),
                    emptySet(), "productsNotInRange")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "cancelOrder")

    /**
     * Capacity 40 is the exact length: 21 prefix characters, 18 for the model name, one
     * parenthesis.
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("ValidationResponse").append(')') }

    override fun fromJson(reader: JsonReader): ValidationResponse {
        var losingBasketPromotions: List<ProductLostPromotion>? = null
        var productsNotInRange: List<ProductNotInRange>? = null
        var cancelOrder: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value; nothing here checks for missing
                // keys.
                0 -> losingBasketPromotions = nullableListOfProductLostPromotionAdapter.fromJson(reader)
                1 -> productsNotInRange = nullableListOfProductNotInRangeAdapter.fromJson(reader)
                2 -> cancelOrder = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ValidationResponse(
            losingBasketPromotions = losingBasketPromotions,
            productsNotInRange = productsNotInRange,
            cancelOrder = cancelOrder
        )
    }

    override fun toJson(writer: JsonWriter, value: ValidationResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all three keys in a fixed order, passing null fields to their adapters as they
        // are.
        writer.beginObject()
        writer.name("losingBasketPromotions")
        nullableListOfProductLostPromotionAdapter.toJson(writer, value.losingBasketPromotions)
        writer.name("productsNotInRange")
        nullableListOfProductNotInRangeAdapter.toJson(writer, value.productsNotInRange)
        writer.name("cancelOrder")
        nullableBooleanAdapter.toJson(writer, value.cancelOrder)
        writer.endObject()
    }
}

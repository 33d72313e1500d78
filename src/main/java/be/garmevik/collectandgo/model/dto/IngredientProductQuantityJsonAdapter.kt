/*
 * Maps IngredientProductQuantity to and from JSON with Moshi's streaming API. unitType is
 * delegated to whatever adapter Moshi supplies for QuantityUnit and is required. quantity is an
 * optional string. The quantity text passes through unchecked, and the data class turns it into a
 * number and a validity flag when it is constructed.
 */
package be.garmevik.collectandgo.model.dto

import be.garmevik.collectandgo.model.cart.QuantityUnit
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IngredientProductQuantityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IngredientProductQuantity>() {
    /**
     * selectName returns indices into these names: 0 is unitType and 1 is quantity.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("unitType", "quantity")

    private val quantityUnitAdapter: JsonAdapter<QuantityUnit> =
            moshi.adapter(QuantityUnit::class.java, emptySet(), "unitType")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "quantity")

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("IngredientProductQuantity").append(')')
    }

    override fun fromJson(reader: JsonReader): IngredientProductQuantity {
        var unitType: QuantityUnit? = null
        var quantity: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped by both name and value, so extra fields do not stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> unitType = quantityUnitAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("unitType", "unitType", reader)
                // A JSON null and an absent key both leave quantity null. A value such as "abc" is
                // kept here and later gives mQuantity null and isValid false.
                1 -> quantity = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If unitType was never present, parsing fails here even though the loop finished
        // normally.
        return IngredientProductQuantity(
            unitType = unitType ?: throw Util.missingProperty("unitType", "unitType",
                    reader),
            quantity = quantity
        )
    }

    override fun toJson(writer: JsonWriter, value_: IngredientProductQuantity?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("unitType")
        quantityUnitAdapter.toJson(writer, value_.unitType)
        writer.name("quantity")
        nullableStringAdapter.toJson(writer, value_.quantity)
        writer.endObject()
    }
}

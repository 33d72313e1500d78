/*
 * Converts Price to and from a JSON object with Moshi. fromJson reads each key into a nullable
 * local chosen by its index in options, skips keys it does not know, and then builds Price,
 * throwing if any required field was JSON null or absent. toJson writes all eight fields in a
 * fixed order. Both directions share the two String adapters obtained from the Moshi instance
 * given to the constructor.
 */
package be.garmevik.collectandgo.model.assortment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PriceJsonAdapter(moshi: Moshi) : JsonAdapter<Price>() {

    /**
     * selectName returns the position of a key in this list, so the order here must match the when
     * branches 0 to 7, and a key that is not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("basePrice", "basePriceVol", "catalogId",
            "currency", "offerPrice", "offerPriceQty", "offerPriceVol", "redFlag")

    /**
     * Used for the required fields, and the nullable adapter below for the offer fields. Both are
     * obtained as String adapters, so only the required branches turn a JSON null into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "basePrice")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "offerPrice")

    override fun fromJson(reader: JsonReader): Price {
        var basePrice: String? = null
        var basePriceVol: String? = null
        var catalogId: String? = null
        var currency: String? = null
        var offerPrice: String? = null
        var offerPriceQty: String? = null
        var offerPriceVol: String? = null
        var redFlag: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key throws unexpectedNull at once instead of waiting
                // for the missing-property check.
                0 -> basePrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "basePrice", "basePrice",
                        reader)
                1 -> basePriceVol = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "basePriceVol", "basePriceVol", reader)
                2 -> catalogId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "catalogId", "catalogId", reader)
                3 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "currency", "currency", reader)
                // Offer fields accept JSON null and keep it, so a null here and a missing key both
                // produce a null property.
                4 -> offerPrice = nullableStringAdapter.fromJson(reader)
                5 -> offerPriceQty = nullableStringAdapter.fromJson(reader)
                6 -> offerPriceVol = nullableStringAdapter.fromJson(reader)
                7 -> redFlag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "redFlag", "redFlag", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value drops an unknown key together with its
                    // whole value, including nested objects or arrays.
                    reader.skipValue()
                }
            }
        }
        // A repeated key overwrites the earlier value, so the last one wins.
        reader.endObject()
        // Required locals still null here mean the key never appeared. The checks run in argument
        // order, so {"basePrice":"1"} fails on basePriceVol first.
        return Price(
                basePrice = basePrice ?: throw Util.missingProperty("basePrice", "basePrice", reader),
                basePriceVol = basePriceVol ?: throw Util.missingProperty("basePriceVol", "basePriceVol", reader),
                catalogId = catalogId ?: throw Util.missingProperty("catalogId", "catalogId", reader),
                currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
                offerPrice = offerPrice,
                offerPriceQty = offerPriceQty,
                offerPriceVol = offerPriceVol,
                redFlag = redFlag ?: throw Util.missingProperty("redFlag", "redFlag", reader)
        )
    }

    /**
     * A null value throws, and callers must wrap the adapter with nullSafe to serialize nullable
     * Price references.
     */
    override fun toJson(writer: JsonWriter, value: Price?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("basePrice")
        stringAdapter.toJson(writer, value.basePrice)
        writer.name("basePriceVol")
        stringAdapter.toJson(writer, value.basePriceVol)
        writer.name("catalogId")
        stringAdapter.toJson(writer, value.catalogId)
        writer.name("currency")
        stringAdapter.toJson(writer, value.currency)
        writer.name("offerPrice")
        // A null offer value goes through the nullable adapter, which writes it as a JSON null.
        nullableStringAdapter.toJson(writer, value.offerPrice)
        writer.name("offerPriceQty")
        nullableStringAdapter.toJson(writer, value.offerPriceQty)
        writer.name("offerPriceVol")
        nullableStringAdapter.toJson(writer, value.offerPriceVol)
        writer.name("redFlag")
        stringAdapter.toJson(writer, value.redFlag)
        writer.endObject()
    }

    /**
     * Names the adapter and the Price type in debug output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(${"Price"})"
}

/*
 * Reads and writes MissedFavouritesResponse as a JSON object whose single productIds key holds an
 * array, handled by a List<ProductId> adapter obtained from Moshi. The key is required: fromJson
 * throws when it is absent or null, and it ignores any other key.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MissedFavouritesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MissedFavouritesResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("productIds")

    /**
     * The parameterized type lets Moshi find the adapter for the ProductId elements instead of
     * treating the value as a raw List.
     */
    private val listOfProductIdAdapter: JsonAdapter<List<ProductId>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ProductId::class.java),
        emptySet(), "productIds")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("MissedFavouritesResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): MissedFavouritesResponse {
        var productIds: List<ProductId>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // If productIds appears more than once, the later list overwrites the earlier one.
                0 -> productIds = listOfProductIdAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("productIds", "productIds", reader)
            }
        }
        reader.endObject()
        // This runs only after the whole object has been read, so a missing key is reported once
        // the closing brace has been consumed.
        return MissedFavouritesResponse(
            productIds = productIds ?: throw Util.missingProperty("productIds", "productIds", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MissedFavouritesResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productIds")
        listOfProductIdAdapter.toJson(writer, value.productIds)
        writer.endObject()
    }
}

/*
 * Converts ProductNotInStock to and from a JSON object with four keys. Reading accepts the keys in
 * any order and matches each one against a fixed option table. It passes each value to a shared
 * Int or String adapter taken from the Moshi instance and builds the object only after the closing
 * brace. Writing always emits the four keys in the same order.
 */
package be.garmevik.collectandgo.model.handoverwindows

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ProductNotInStockJsonAdapter(moshi: Moshi) :
        JsonAdapter<ProductNotInStock>() {

    /**
     * The key order here fixes the indices 0 to 3 that selectName returns in fromJson, so
     * reordering it without changing the when branches sends values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("desiredQuantity", "name", "catEntryId",
            "availableQuantity")

    /**
     * One Int adapter serves both quantity fields and one String adapter serves both text fields;
     * the name argument only labels errors.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter<Int>(Int::class.java, emptySet(), "desiredQuantity")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "name")

    /**
     * The capacity 39 is the exact result length: 21 prefix characters, 17 for the class name and
     * one closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ProductNotInStock").append(')')
    }

    override fun fromJson(reader: JsonReader): ProductNotInStock {
        var desiredQuantity: Int? = null
        var name: String? = null
        var catEntryId: String? = null
        var availableQuantity: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1, and both its name and its value are skipped, so extra
            // server fields are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for any key throws at once; a key that appears twice keeps its later
                // value.
                0 -> desiredQuantity = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("desiredQuantity", "desiredQuantity", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("name", "name", reader)
                2 -> catEntryId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("catEntryId", "catEntryId", reader)
                3 -> availableQuantity = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("availableQuantity", "availableQuantity", reader)
            }
        }
        reader.endObject()
        // A key that never appeared throws here, after the object is closed, naming the absent
        // property.
        return ProductNotInStock(
                desiredQuantity = desiredQuantity ?: throw Util.missingProperty("desiredQuantity",
                        "desiredQuantity", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                catEntryId = catEntryId ?: throw Util.missingProperty("catEntryId", "catEntryId",
                        reader),
                availableQuantity = availableQuantity ?: throw
                Util.missingProperty("availableQuantity", "availableQuantity", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ProductNotInStock?) {
        if (value == null) {
            // Null input is rejected; callers that need to write null must wrap this adapter with
            // nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("desiredQuantity")
        intAdapter.toJson(writer, value.desiredQuantity)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("catEntryId")
        stringAdapter.toJson(writer, value.catEntryId)
        writer.name("availableQuantity")
        intAdapter.toJson(writer, value.availableQuantity)
        writer.endObject()
    }
}

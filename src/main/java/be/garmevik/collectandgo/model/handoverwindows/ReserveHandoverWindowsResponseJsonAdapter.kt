/*
 * Converts ReserveHandoverWindowsResponse to and from a JSON object with two optional list keys.
 * Reading skips unknown keys and fills each list from a list adapter obtained from Moshi. Either
 * list stays null when its key is absent or null. Writing always names both keys in a fixed order.
 * Each element of the first list is read and written through the adapter Moshi supplies for
 * ProductNotInStock, so its required-field rules apply per element.
 */
package be.garmevik.collectandgo.model.handoverwindows

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ReserveHandoverWindowsResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<ReserveHandoverWindowsResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("productsNotInStockDTOs",
            "productsNotInStock")

    /**
     * The parameterized List type lets Moshi resolve the element adapter; for the annotated
     * ProductNotInStock class, that is ProductNotInStockJsonAdapter.
     */
    private val nullableListOfProductNotInStockAdapter: JsonAdapter<List<ProductNotInStock>?> =
            moshi.adapter<List<ProductNotInStock>?>(Types.newParameterizedType(List::class.java,
                            ProductNotInStock::class.java), emptySet(), "productsNotInStockDTOs")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java,
                            String::class.java), emptySet(), "productsNotInStock")

    /**
     * 52 equals 21 prefix characters, 30 for the class name and one closing parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("ReserveHandoverWindowsResponse").append(')') }

    override fun fromJson(reader: JsonReader): ReserveHandoverWindowsResponse {
        var productsNotInStockDTOs: List<ProductNotInStock>? = null
        reader.beginObject()
        var productsNotInStock: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // One element missing a required field makes the whole read fail, not just that
                // entry.
                0 -> productsNotInStockDTOs = nullableListOfProductNotInStockAdapter.fromJson(reader)
                // If a key repeats, the later list replaces the earlier one rather than being
                // merged with it.
                1 -> productsNotInStock = nullableListOfStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ReserveHandoverWindowsResponse(
                productsNotInStockDTOs = productsNotInStockDTOs,
                productsNotInStock = productsNotInStock
        )
    }

    override fun toJson(writer: JsonWriter, value: ReserveHandoverWindowsResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productsNotInStockDTOs")
        // Null lists go to the writer as JSON null, so the writer's null setting decides whether
        // these keys appear.
        nullableListOfProductNotInStockAdapter.toJson(writer, value.productsNotInStockDTOs)
        writer.name("productsNotInStock")
        nullableListOfStringAdapter.toJson(writer, value.productsNotInStock)
        writer.endObject()
    }
}

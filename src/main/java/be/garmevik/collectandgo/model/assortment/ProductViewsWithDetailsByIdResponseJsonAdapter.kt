/*
 * Converts ProductViewsWithDetailsByIdResponse to and from JSON with Moshi. fromJson looks only
 * for the "catalogEntryView" key and skips every other key. It fills the single required list
 * through a delegate list adapter, and toJson writes that same key back. Both an absent key and an
 * explicit null cause an exception, so a successful read never yields a null list.
 */
package be.garmevik.collectandgo.model.assortment

import be.garmevik.collectandgo.model.dto.CatalogEntryView
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProductViewsWithDetailsByIdResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductViewsWithDetailsByIdResponse>() {

    /**
     * Index 0 from selectName stands for "catalogEntryView", and -1 means the name is not in this
     * list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("catalogEntryView")

    private val listOfCatalogEntryViewAdapter: JsonAdapter<List<CatalogEntryView>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CatalogEntryView::class.java),
            kotlin.collections.emptySet(), "catalogEntryView")

    override fun toString(): String = StringBuilder(57).apply {
        append("GeneratedJsonAdapter(").append("ProductViewsWithDetailsByIdResponse").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): ProductViewsWithDetailsByIdResponse {
        var catalogEntryView: List<CatalogEntryView>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null list fails right away; an empty array is accepted and becomes
                // an empty list.
                0 -> catalogEntryView = listOfCatalogEntryViewAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "catalogEntryView", "catalogEntryView", reader)
                -1 -> reader.run { skipName(); skipValue() }
                else -> { }
            }
        }
        reader.endObject()
        // This check runs only after the whole object has been read, so it catches a key that was
        // never seen.
        return ProductViewsWithDetailsByIdResponse(
            catalogEntryView = catalogEntryView ?: throw Util.missingProperty("catalogEntryView", "catalogEntryView",
                reader)
        )
    }

    /**
     * The object always has exactly one key, and a null value throws rather than writing a JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value: ProductViewsWithDetailsByIdResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("catalogEntryView")
        listOfCatalogEntryViewAdapter.toJson(writer, value.catalogEntryView)
        writer.endObject()
    }

}

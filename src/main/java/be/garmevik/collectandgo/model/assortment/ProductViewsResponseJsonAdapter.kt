/*
 * Reads and writes a ProductViewsResponse JSON object through Moshi. fromJson walks the object's
 * keys, matches each one against a fixed name list, passes the value to a delegate adapter chosen
 * by field type, and then builds the response. toJson writes the same five keys in a fixed order.
 * The delegate adapters are built once from the Moshi passed to the constructor and are reused on
 * every call. Both counts are required and must not be null, while the other three fields may be
 * absent or null.
 */
package be.garmevik.collectandgo.model.assortment

import be.garmevik.collectandgo.model.dto.CatalogEntryView
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProductViewsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductViewsResponse>() {

    /**
     * selectName returns a name's position in this list, so the order here must match branches 0
     * to 4 in fromJson; reordering the names would send values into the wrong variables.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("recordSetTotal", "recordSetCount", "metaData", "catalogEntryView", "facetView")

    /**
     * recordSetTotal and recordSetCount share this one Int adapter; the trailing string is only
     * the field name handed to Moshi.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, kotlin.collections.emptySet(),
    "recordSetTotal")
    private val metaDataAdapter: JsonAdapter<MetaData> =
        moshi.adapter(MetaData::class.java, kotlin.collections.emptySet(), "metaData")
    /**
     * The value this adapter reads is passed unchanged to the response's _catalogEntryView
     * parameter.
     */
    private val catalogEntryViewAdapter: JsonAdapter<MutableList<CatalogEntryView>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CatalogEntryView::class.java),
            kotlin.collections.emptySet(), "_catalogEntryView")
    private val facetViewAdapter: JsonAdapter<List<FacetView>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FacetView::class.java),
            kotlin.collections.emptySet(), "facetView")

    override fun toString(): String = StringBuilder(42).apply {
        append("GeneratedJsonAdapter(").append("ProductViewsResponse").append(')')
    }.toString()

    /**
     * Every field starts as null so that a key missing from the JSON can be detected once the loop
     * ends.
     */
    override fun fromJson(reader: JsonReader): ProductViewsResponse {
        var recordSetTotal: Int? = null
        var metaData: MetaData? = null
        var catalogEntryView: MutableList<CatalogEntryView>? = null
        var facetView: List<FacetView>? = null
        reader.beginObject()
        var recordSetCount : Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a count fails here with unexpectedNull, whereas a
                // missing key fails only later, in the constructor call, with missingProperty.
                0 -> recordSetTotal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recordSetTotal",
                    "recordSetTotal", reader)
                1 -> recordSetCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recordSetCount",
                    "recordSetCount", reader)
                // The nullable fields accept a JSON null without error; if a key appears twice,
                // the later value overwrites the earlier one.
                2 -> metaData = metaDataAdapter.fromJson(reader)
                3 -> catalogEntryView = catalogEntryViewAdapter.fromJson(reader)
                4 -> facetView = facetViewAdapter.fromJson(reader)
                -1 -> reader.run { skipName(); skipValue() }
                else -> { }
            }
        }
        // endObject consumes the closing brace and can only be called after hasNext has reported
        // that no keys are left.
        reader.endObject()
        // For example, {"recordSetTotal":10,"recordSetCount":5} gives a response whose metaData,
        // _catalogEntryView and facetView are null, while leaving out recordSetCount throws
        // missingProperty; a facetView that was read is copied into a mutable list.
        return ProductViewsResponse(
            recordSetTotal = recordSetTotal ?: throw Util.missingProperty("recordSetTotal", "recordSetTotal", reader),
            recordSetCount = recordSetCount ?: throw Util.missingProperty("recordSetCount", "recordSetCount", reader),
            metaData = metaData,
            _catalogEntryView = catalogEntryView,
            facetView = facetView?.toMutableList()
        )
    }

    /**
     * toJson always writes all five names, even when a nullable field holds null, and rejects a
     * null value instead of writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ProductViewsResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recordSetTotal")
        intAdapter.toJson(writer, value.recordSetTotal)
        writer.name("recordSetCount")
        intAdapter.toJson(writer, value.recordSetCount)
        writer.name("metaData")
        metaDataAdapter.toJson(writer, value.metaData)
        writer.name("catalogEntryView")
        catalogEntryViewAdapter.toJson(writer, value._catalogEntryView)
        writer.name("facetView")
        facetViewAdapter.toJson(writer, value.facetView)
        writer.endObject()
    }

}

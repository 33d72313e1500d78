/*
 * Converts DefaultCatalog to and from a JSON object with Moshi's streaming reader and writer. The
 * string fields share one delegate adapter obtained from the Moshi instance, and the region uses
 * an integer adapter. Reading stores each known key in a nullable local and skips unknown keys.
 * The object is built only after the whole JSON object has been consumed, so every field must be
 * present and non-null. Writing emits the four keys in a fixed order.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DefaultCatalogJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DefaultCatalog>() {
    /**
     * Order matters here: selectName returns an index into this list, so the branches 0 to 3 in
     * fromJson must stay aligned with catalogId, defaultCatalog, regionId and shopId in this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("catalogId", "defaultCatalog",
            "regionId", "shopId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "catalogId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "regionId")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DefaultCatalog").append(')')
    }

    override fun fromJson(reader: JsonReader): DefaultCatalog {
        var catalogId: String? = null
        var defaultCatalog: String? = null
        var regionId: Int? = null
        var shopId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An index of -1 means the key is not in options, so both its name and its value are
            // skipped to move the reader on. A repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails at once; for example, {"catalogId": null} throws
                // here rather than at construction.
                0 -> catalogId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("catalogId", "catalogId", reader)
                1 -> defaultCatalog = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("defaultCatalog", "defaultCatalog", reader)
                2 -> regionId = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("regionId", "regionId", reader)
                3 -> shopId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("shopId", "shopId", reader)
            }
        }
        reader.endObject()
        // Keys that never appeared are still null, so the first absent field in constructor order
        // raises a missing-property error.
        return DefaultCatalog(
            catalogId = catalogId ?: throw Util.missingProperty("catalogId", "catalogId",
                    reader),
            defaultCatalog = defaultCatalog ?: throw Util.missingProperty("defaultCatalog",
                    "defaultCatalog", reader),
            regionId = regionId ?: throw Util.missingProperty("regionId", "regionId", reader),
            shopId = shopId ?: throw Util.missingProperty("shopId", "shopId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DefaultCatalog?) {
        // Null is rejected, so callers that need nullable values must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("catalogId")
        stringAdapter.toJson(writer, value_.catalogId)
        writer.name("defaultCatalog")
        stringAdapter.toJson(writer, value_.defaultCatalog)
        writer.name("regionId")
        intAdapter.toJson(writer, value_.regionId)
        writer.name("shopId")
        stringAdapter.toJson(writer, value_.shopId)
        writer.endObject()
    }
}

/*
 * Converts CategoryProductItem to and from JSON objects with Moshi, handling the keys available,
 * productName, productId and categoryName. fromJson reads keys in any order into locals and skips
 * unknown ones. It builds the item from the three required values, then applies categoryName as a
 * property, since the constructor does not take it. toJson writes all four keys in a fixed order
 * with the same sub-adapters.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CategoryProductItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoryProductItem>() {
    /**
     * The index of each name here is the number selectName returns, so this order must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("available",
        "productName",
        "productId",
        "categoryName")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "available")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "productName")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "categoryName")

    override fun toString(): String {
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("CategoryProductItem").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): CategoryProductItem {
        var available: Boolean? = null
        var productName: String? = null
        var productId: String? = null
        // Tracks whether the key appeared at all, so an explicit null and an absent key can be
        // told apart.
        var categoryNameIsSet: Boolean = false
        var categoryNameValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means a key outside options; the name and its whole value are skipped so parsing
            // continues.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required field fails here, while a missing key fails later in
                // missingProperty.
                0 -> available = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("available", "available", reader)
                1 -> productName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productName", "productName", reader)
                2 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "productId", reader)
                3 -> {
                    categoryNameValue = nullableStringAdapter.fromJson(reader)
                    categoryNameIsSet = true
                }
            }
        }
        reader.endObject()
        return CategoryProductItem(
            available = available ?: throw Util.missingProperty("available", "available", reader),
            productName = productName ?: throw Util.missingProperty("productName", "productName", reader),
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader)
        ).apply {
            // Example: {"categoryName":null} sets null, while no categoryName key keeps the
            // property's initial value.
            categoryName = if (categoryNameIsSet) categoryNameValue else categoryName
        }
    }

    override fun toJson(writer: JsonWriter, value: CategoryProductItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("available")
        booleanAdapter.toJson(writer, value.available)
        writer.name("productName")
        stringAdapter.toJson(writer, value.productName)
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.name("categoryName")
        nullableStringAdapter.toJson(writer, value.categoryName)
        writer.endObject()
    }
}

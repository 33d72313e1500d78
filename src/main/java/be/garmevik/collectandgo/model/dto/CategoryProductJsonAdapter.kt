/*
 * Reads and writes CategoryProduct as a JSON object with a required categoryName string and an
 * optional products array of CategoryProductItem. fromJson collects both values and records in an
 * int mask whether products was present. It builds the object through a reflective constructor
 * that takes the mask, so an absent products key lets the constructor supply its default. The list
 * elements go through the adapter Moshi supplies for CategoryProductItem.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.ArrayList

class CategoryProductJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoryProduct>() {
    private val options = JsonReader.Options.of("categoryName", "products")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "categoryName")

    private val arrayListOfCategoryProductItemAdapter: JsonAdapter<ArrayList<CategoryProductItem>> =
        moshi.adapter(
            Types.newParameterizedType(
                ArrayList::class.java,
                CategoryProductItem::class.java
            ), emptySet(), "products")

    @Volatile
    private var constructorRef: Constructor<CategoryProduct>? = null
    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("CategoryProduct").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): CategoryProduct {
        // Set bits tell the synthetic constructor which parameters take their default value
        var mask: Int = -1
        var categoryName: String? = null
        var products: ArrayList<CategoryProductItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> categoryName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryName", "categoryName", reader)
                1 -> {
                    products = arrayListOfCategoryProductItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("products", "products", reader)
                    // Marks products as supplied, so the constructor keeps the parsed list instead
                    // of applying its default.
                    mask = mask and 4294967293L.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<CategoryProduct> = this.constructorRef ?:
        CategoryProduct::class.java.getDeclaredConstructor(String::class.java, ArrayList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // products may still be null here when the key was absent; the mask then tells the
        // constructor to ignore it. The trailing null fills the marker parameter.
        return localConstructor.newInstance(categoryName ?: throw Util.missingProperty("categoryName", "categoryName", reader), products, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: CategoryProduct?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categoryName")
        stringAdapter.toJson(writer, value.categoryName)
        writer.name("products")
        arrayListOfCategoryProductItemAdapter.toJson(writer, value.products)
        writer.endObject()
    }


}

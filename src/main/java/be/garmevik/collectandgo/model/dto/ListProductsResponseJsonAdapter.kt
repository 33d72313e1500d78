/*
 * Converts ListProductsResponse to and from an object whose single key "list" maps to the
 * listItems property, handing each element to the ListProductItem adapter resolved from Moshi.
 * fromJson records in a mask whether "list" was present and builds the result through the cached
 * defaults constructor. toJson always writes the key.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ListProductsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ListProductsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")

    private val listOfListProductItemAdapter: JsonAdapter<List<ListProductItem>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ListProductItem::class.java),
            emptySet(), "listItems")

    @Volatile
    private var constructorRef: Constructor<ListProductsResponse>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ListProductsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ListProductsResponse {
        var listItems: List<ListProductItem>? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit null for "list" fails, and the error names both the property and
                    // the JSON key.
                    listItems = this.listOfListProductItemAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("listItems", "list", reader)

                    // Clearing bit 0 (-1 and -2 gives -2) makes the parsed list win. With no
                    // "list" key the mask stays -1, and the constructor substitutes emptyList().
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<ListProductsResponse> = this.constructorRef ?:
                ListProductsResponse::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
        // listItems is still null when the key was absent, which does no harm because bit 0 is set
        // and the default replaces it.
        return localConstructor.newInstance(listItems, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ListProductsResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        this.listOfListProductItemAdapter.toJson(writer, value.listItems)
        writer.endObject()
    }
}

/*
 * Converts ListProductItem to and from a JSON object, handing each value to an adapter taken from
 * the Moshi instance. fromJson accepts keys in any order, holds the values in locals and then
 * calls the class's defaults constructor by reflection, passing a bit mask so that an absent
 * listItems falls back to its declared default. toJson writes all five keys in a fixed order.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ListProductItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ListProductItem>() {
    /**
     * Each name's position is the index selectName returns, so the when branches in fromJson rely
     * on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shopType", "listItems",
            "listId", "listType", "identifier")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "shopType")

    private val arrayListOfCategoryProductAdapter: JsonAdapter<ArrayList<CategoryProduct>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, CategoryProduct::class.java),
            emptySet(), "listItems")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "listType")

    @Volatile
    private var constructorRef: Constructor<ListProductItem>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ListProductItem").append(')')
    }

    override fun fromJson(reader: JsonReader): ListProductItem {
        var shopType: String? = null
        var listItems: ArrayList<CategoryProduct>? = null
        var listId: String? = null
        var listType: String? = null
        var identifier: String? = null
        // All bits start set, and a set bit makes the defaults constructor ignore the passed value
        // and use the parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value.
            when (reader.selectName(this.options)) {
                // An explicit JSON null for a non-null field fails at once, while an absent key is
                // caught only after the object closes.
                0 -> shopType = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("shopType", "shopType", reader)
                1 -> {
                    listItems = this.arrayListOfCategoryProductAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("listItems", "listItems", reader)

                    // Clears bit 1, the listItems slot: -1 and -3 gives -3, so the parsed list is
                    // used. Without the key, the bit stays set.
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> listId = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("listId", "listId", reader)
                3 -> {
                    // listType accepts null, so it needs no check and stays null when the key is
                    // absent.
                    listType = this.nullableStringAdapter.fromJson(reader)
                }
                4 -> identifier = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("identifier", "identifier", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<ListProductItem> = this.constructorRef ?:
                ListProductItem::class.java.getDeclaredConstructor(String::class.java,
                ArrayList::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
        // Missing required keys throw here, and the final null fills the marker parameter.
        return localConstructor.newInstance(
            shopType ?: throw Util.missingProperty("shopType", "shopType", reader),
            listItems,
            listId ?: throw Util.missingProperty("listId", "listId", reader),
            listType,
            identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
            mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ListProductItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shopType")
        this.stringAdapter.toJson(writer, value.shopType)
        writer.name("listItems")
        this.arrayListOfCategoryProductAdapter.toJson(writer, value.listItems)
        writer.name("listId")
        this.stringAdapter.toJson(writer, value.listId)
        writer.name("listType")
        this.nullableStringAdapter.toJson(writer, value.listType)
        writer.name("identifier")
        this.stringAdapter.toJson(writer, value.identifier)
        writer.endObject()
    }
}

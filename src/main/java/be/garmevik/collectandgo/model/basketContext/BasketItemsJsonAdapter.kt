/*
 * Reads and writes BasketItems as a JSON object holding one optional basketItems list. fromJson
 * records in a bit mask whether that key was present and passes the mask to the class's
 * default-argument constructor, which is found by reflection once and cached, so an absent key
 * yields the declared empty-list default.
 */
package be.garmevik.collectandgo.model.basketContext

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BasketItemsJsonAdapter(moshi: Moshi) : JsonAdapter<BasketItems>() {
    private val options: JsonReader.Options = JsonReader.Options.of("basketItems")
    private val nullableListOfBasketItemAdapter: JsonAdapter<List<BasketItem>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            BasketItem::class.java
        ), emptySet(), "listOfBasketItems")
    @Volatile
    private var constructorRef: Constructor<BasketItems>? = null

    override fun toString(): String {
        return StringBuilder(33).apply {
            append("GeneratedJsonAdapter(").append("BasketItems")
                .append(')')
        }.toString()
    }

    override fun fromJson(reader: JsonReader): BasketItems {
        var listOfBasketItems: List<BasketItem>? = null
        // In the mask, a set bit asks the constructor to use that parameter's default; starting at
        // -1 marks every parameter as defaulted until its key is seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    listOfBasketItems = this.nullableListOfBasketItemAdapter.fromJson(reader)
                    // Clear bit 0 so the constructor keeps the parsed value instead of the default
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<BasketItems>? = this.constructorRef
        if (localConstructor == null) {
            localConstructor = BasketItems::class.java.getDeclaredConstructor(
                List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
        }
        // The trailing null fills the marker parameter. Example: for {} the mask stays -1 and
        // listOfBasketItems becomes emptyList(); for {"basketItems":null} bit 0 is cleared and the
        // null is kept.
        return localConstructor!!.newInstance(listOfBasketItems, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: BasketItems?) {
        value ?: throw NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("basketItems")
        this.nullableListOfBasketItemAdapter.toJson(writer, value.listOfBasketItems)
        writer.endObject()
    }
}

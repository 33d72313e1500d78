/*
 * Reads and writes ItemAttribute as a JSON object with the keys attributeName and attributeValue,
 * using one shared String adapter for both. fromJson records which keys appeared in a bit mask. It
 * then builds the object through the Kotlin constructor for default arguments, which it looks up
 * once and caches, so any absent key takes the class default.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ItemAttributeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ItemAttribute>() {
    /**
     * The order here sets the index that selectName returns: 0 for attributeName and 1 for
     * attributeValue.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("attributeName",
        "attributeValue")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "attributeName")

    /**
     * This is filled on the first fromJson call. Concurrent first calls may each look the
     * constructor up, and whichever equal result is written last stays cached.
     */
    @Volatile
    private var constructorRef: Constructor<ItemAttribute>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ItemAttribute").append(')')
    }

    override fun fromJson(reader: JsonReader): ItemAttribute {
        var attributeName: String? = null
        var attributeValue: String? = null
        // Every bit starts set, which means "use the default", and each key that is present clears
        // its bit. For example, if only attributeValue is present the mask is 0xfffffffd, so
        // attributeName becomes "deltaCheck".
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here instead of falling back to the default;
                    // only an absent key uses the default.
                    attributeName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("attributeName", "attributeName", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    attributeValue = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("attributeValue", "attributeValue", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<ItemAttribute> = this.constructorRef ?:
        ItemAttribute::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
            attributeName,
            attributeValue,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ItemAttribute?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("attributeName")
        stringAdapter.toJson(writer, value.attributeName)
        writer.name("attributeValue")
        stringAdapter.toJson(writer, value.attributeValue)
        writer.endObject()
    }
}

/*
 * Moshi adapter that turns an AddOrdersBody to and from a JSON object with the keys catalogId and
 * orderItem. Reading streams the keys, delegates each value to a nested adapter and ignores
 * unknown keys. It then builds the object through Kotlin's synthetic defaults constructor. A bit
 * mask passed to that constructor tells it whether catalogId was present, so a missing key falls
 * back to the session default. Writing emits both keys in a fixed order.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddOrdersBodyJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AddOrdersBody>() {

    /**
     * Index order here must match the branches of selectName below: 0 is catalogId and 1 is
     * orderItem.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("catalogId", "orderItem")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "catalogId")
    private val listOfOrderItemBodyAdapter: JsonAdapter<List<OrderItemBody>> = moshi.adapter(Types.newParameterizedType(List::class.java, OrderItemBody::class.java), emptySet(), "orderItem")
    @Volatile
    private var constructorRef: Constructor<AddOrdersBody>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(AddOrdersBody)"
    }

    @Suppress("MemberVisibilityCanBePrivate")
    override fun fromJson(reader: JsonReader): AddOrdersBody {
        var catalogId: String? = null
        var orderItem: List<OrderItemBody>? = null
        // All bits set means "use the default" for every parameter; bit 0 belongs to catalogId.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    catalogId = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 keeps an explicit value even when it is null: with no
                    // catalogId key, the mask stays -1 and the session default is used; with
                    // "catalogId": null, the mask becomes -2 and null is kept.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // An explicit JSON null is rejected here, while a missing key is only detected
                // after the whole object is read.
                1 -> orderItem = listOfOrderItemBodyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderItem", "orderItem", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The reflective constructor lookup is cached after its first use; concurrent first calls
        // may each perform the lookup before one of them stores the result.
        @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<AddOrdersBody> = constructorRef ?: AddOrdersBody::class.java.getDeclaredConstructor(String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return localConstructor.newInstance(
                catalogId,
                orderItem ?: throw Util.missingProperty("orderItem", "orderItem", reader),
                mask0,
                null
        )
    }

    @Suppress("MemberVisibilityCanBePrivate")
    override fun toJson(writer: JsonWriter, value: AddOrdersBody?) {
        // Null is refused rather than written, so callers wanting null output must wrap the
        // adapter.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("catalogId")
        nullableStringAdapter.toJson(writer, value.catalogId)
        writer.name("orderItem")
        listOfOrderItemBodyAdapter.toJson(writer, value.orderItem)
        writer.endObject()
    }
}

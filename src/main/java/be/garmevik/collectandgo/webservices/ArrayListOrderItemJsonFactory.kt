package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.cart.OrderItem
import com.dalreza.framework.extensions.ArrayParsingBehaviour
import com.dalreza.framework.extensions.skipObject
import com.dalreza.framework.logmodule.Log
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * TypeAdapter that handles parsing exceptions when adding an item to an array
 * according to the supplied behaviour.
 * For any other type this factory will return null
 * in the hope that moshi will find a better suited JsonAdapter for this type.
 * Input that is not an array is skipped and yields an empty list.
 */
class ArrayListOrderItemJsonFactory(
    private val behaviour: ArrayParsingBehaviour
) : JsonAdapter.Factory {

    override fun create(
        type: Type,
        annotations: MutableSet<out Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {

        // Only an exact ArrayList<OrderItem> is handled; returning null lets Moshi fall back to
        // other factories.
        if (type != Types.newParameterizedType(ArrayList::class.java, OrderItem::class.java)) {
            return null
        }

        return object : JsonAdapter<ArrayList<OrderItem>>() {

            override fun toJson(writer: JsonWriter, value: ArrayList<OrderItem>?) {
                writer.beginArray()
                // Writes an empty array for a null list instead of JSON null.
                value?.forEach { moshi.adapter(OrderItem::class.java).toJson(writer, it) }
                writer.endArray()
            }

            override fun fromJson(reader: JsonReader): ArrayList<OrderItem> = with(behaviour) {

                val list = arrayListOf<OrderItem>()

                // Input that is not an array, null included, is skipped to keep the reader in step
                // and gives an empty list.
                if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
                    reader.skipObject()
                    return list
                }

                reader.beginArray()
                while (reader.hasNext()) {
                    try {
                        // On a data error this element is treated as consumed and parsing moves on
                        // to the next one.
                        val item = moshi.adapter(OrderItem::class.java).fromJsonValue(reader.readJsonValue())
                        // Null elements are skipped, so the output can hold fewer items than the
                        // array.
                        item?.let(list::add)
                    } catch (e: JsonDataException) {
                        // Only JsonDataException is caught; other exceptions always reach the
                        // caller.
                        when (this) {
                            ArrayParsingBehaviour.FailOnException -> throw e
                            ArrayParsingBehaviour.LogOnException -> Log.debug(
                                "Non fatal parsing exception " +
                                        "on array element of type '${OrderItem::class.java.simpleName}', " +
                                        "parser ignores element.",
                                e
                            )
                            ArrayParsingBehaviour.IgnoreOnException -> Unit
                        }
                    }
                }
                // Balances beginArray so the enclosing reader resumes after this array.
                reader.endArray()

                return list
            }
        }
    }
}

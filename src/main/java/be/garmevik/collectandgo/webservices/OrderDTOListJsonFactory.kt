/*
 * Gives Moshi a lenient adapter for List<OrderDTO>: each array element goes through the OrderDTO
 * adapter obtained from the same Moshi instance. Each element is read as a generic JSON value
 * first and converted afterwards, so one malformed order need not lose the others. The
 * ArrayParsingBehaviour field decides that. Any input that is not an array gives an empty list.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.orders.OrderDTO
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

class OrderDTOListJsonFactory constructor(private val behaviour: ArrayParsingBehaviour) : JsonAdapter.Factory {
    @Suppress("UNCHECKED_CAST")
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<out Any>? {
            // The type is compared against a freshly built List<OrderDTO> on every call; a
            // mismatch leads to the null return.
            if(type == Types.newParameterizedType(List::class.java, OrderDTO::class.java)) {
                return object : 
                        JsonAdapter<List<OrderDTO>>() {
						override fun toJson(writer: JsonWriter, value: List<OrderDTO>?) {
                            writer.beginArray()
                            // Each order is written through whatever OrderDTO adapter the same
                            // Moshi instance provides.
                            value?.forEach { moshi.adapter(OrderDTO::class.java).toJson(writer, it) }
                            writer.endArray()
                        }

					override fun fromJson(reader: JsonReader): List<OrderDTO>? {
                            val behaviour = behaviour
                            val iterator = mutableListOf<OrderDTO>()
                            // An empty array [] skips the loop and returns an empty list.
                            if(reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                                reader.beginArray()
                                while(reader.hasNext()) {
                                    try {
                                        // Converting from the buffered value instead of the live
                                        // reader keeps the stream positioned correctly when this
                                        // element throws.
                                        moshi.adapter(OrderDTO::class.java).fromJsonValue(reader.readJsonValue())?.let { iterator.add(it) }
                                    } catch(ex: JsonDataException) {
                                        when(behaviour) {
                                            ArrayParsingBehaviour.FailOnException -> throw ex
                                            // The log message and the ignore branch both leave the
                                            // failing element out, so the result can be shorter
                                            // than the JSON array.
                                            ArrayParsingBehaviour.LogOnException ->
                                                Log.debug("Non fatal parsing exception on array element of type '${OrderDTO::class.java.simpleName}', parser ignores element.", ex)
                                            ArrayParsingBehaviour.IgnoreOnException -> { }
                                        }
                                    }
                                }
                                // Closes the array opened by beginArray once hasNext reports no
                                // more elements.
                                reader.endArray()
                            } else {
                                // When the token is not BEGIN_ARRAY, skipObject is called and the
                                // list stays empty.
                                reader.skipObject()
                            }
                            return iterator.toList()
                        }
                    }
                }
                return null
            }
}

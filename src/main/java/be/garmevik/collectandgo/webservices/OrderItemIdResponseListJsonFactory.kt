/*
 * Supplies Moshi with a JsonAdapter for List<OrderItemIdResponse>. The adapter writes the list
 * element by element with the OrderItemIdResponse adapter. It reads a JSON array into an immutable
 * list and applies the constructor's ArrayParsingBehaviour whenever a single element fails to
 * convert. Each element is consumed fully as a JSON value before conversion, so an error leaves
 * the reader ready for the next element.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.cart.OrderItemIdResponse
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

class OrderItemIdResponseListJsonFactory constructor(private val behaviour: ArrayParsingBehaviour) : JsonAdapter.Factory {
    @Suppress("UNCHECKED_CAST")
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<out Any>? {
            // Returns an adapter only for List<OrderItemIdResponse>; other types get null so Moshi
            // can try further factories.
            if(type == Types.newParameterizedType(List::class.java, OrderItemIdResponse::class.java)) {
                return object : 
                        JsonAdapter<List<OrderItemIdResponse>>() {
						override fun toJson(writer: JsonWriter, value: List<OrderItemIdResponse>?) {
                            // Serialisation always writes an array, and a null list gives [].
                            writer.beginArray()
                            value?.forEach { moshi.adapter(OrderItemIdResponse::class.java).toJson(writer, it) }
                            writer.endArray()
                        }

					override fun fromJson(reader: JsonReader): List<OrderItemIdResponse>? {
                            val behaviour = behaviour
                            val iterator = mutableListOf<OrderItemIdResponse>()
                            // Peeking first decides between array parsing and skipping, without
                            // consuming the token.
                            if(reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                                reader.beginArray()
                                while(reader.hasNext()) {
                                    try {
                                        // Example: [good, null] keeps one response, because a null
                                        // conversion result is not added.
                                        moshi.adapter(OrderItemIdResponse::class.java).fromJsonValue(reader.readJsonValue())?.let { iterator.add(it) }
                                    } catch(ex: JsonDataException) {
                                        when(behaviour) {
                                            // With FailOnException the JsonDataException leaves
                                            // fromJson and the partial list is discarded.
                                            ArrayParsingBehaviour.FailOnException -> throw ex
                                            ArrayParsingBehaviour.LogOnException ->
                                                Log.debug("Non fatal parsing exception on array element of type '${OrderItemIdResponse::class.java.simpleName}', parser ignores element.", ex)
                                            ArrayParsingBehaviour.IgnoreOnException -> { }
                                        }
                                    }
                                }
                                reader.endArray()
                            } else {
                                // Anything other than an array is handed to skipObject, and the
                                // caller gets an empty list.
                                reader.skipObject()
                            }
                            // The mutable buffer is copied into a read-only list before it is
                            // returned.
                            return iterator.toList()
                        }
                    }
                }
                return null
            }
}

/*
 * Converts between JSON arrays and List<BasketItem> for Moshi, delegating each element to Moshi's
 * BasketItem adapter. Writing always emits one array. Reading collects the elements that convert,
 * and the constructor's ArrayParsingBehaviour decides whether a failing element stops the read, is
 * logged, or is dropped silently.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.basketContext.BasketItem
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
 * The behaviour passed here applies to every list read by adapters this factory creates.
 */
class BasketItemListJsonFactory constructor(private val behaviour: ArrayParsingBehaviour) : JsonAdapter.Factory {
    @Suppress("UNCHECKED_CAST")
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<out Any>? {
            // Requests for any other type fall through to the null return, leaving them to other
            // factories.
            if(type == Types.newParameterizedType(List::class.java, BasketItem::class.java)) {
                return object : 
                        JsonAdapter<List<BasketItem>>() {
						override fun toJson(writer: JsonWriter, value: List<BasketItem>?) {
                            // If value is null the forEach is skipped, but beginArray and endArray
                            // still produce [].
                            writer.beginArray()
                            value?.forEach { moshi.adapter(BasketItem::class.java).toJson(writer, it) }
                            writer.endArray()
                        }

					override fun fromJson(reader: JsonReader): List<BasketItem>? {
                            val behaviour = behaviour
                            val iterator = mutableListOf<BasketItem>()
                            // Example: [valid, invalid, valid] under LogOnException yields two
                            // BasketItems and one debug log; under FailOnException the exception
                            // escapes to the caller.
                            if(reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                                reader.beginArray()
                                while(reader.hasNext()) {
                                    try {
                                        moshi.adapter(BasketItem::class.java).fromJsonValue(reader.readJsonValue())?.let { iterator.add(it) }
                                    } catch(ex: JsonDataException) {
                                        // Only JsonDataException reaches this choice; an
                                        // IOException from malformed JSON propagates whatever the
                                        // behaviour.
                                        when(behaviour) {
                                            ArrayParsingBehaviour.FailOnException -> throw ex
                                            ArrayParsingBehaviour.LogOnException ->
                                                Log.debug("Non fatal parsing exception on array element of type '${BasketItem::class.java.simpleName}', parser ignores element.", ex)
                                            ArrayParsingBehaviour.IgnoreOnException -> { }
                                        }
                                    }
                                }
                                reader.endArray()
                            } else {
                                // Non-array input is passed to skipObject and yields an empty
                                // list, not null.
                                reader.skipObject()
                            }
                            // toList hands back a read-only copy of the collected elements.
                            return iterator.toList()
                        }
                    }
                }
                return null
            }
}

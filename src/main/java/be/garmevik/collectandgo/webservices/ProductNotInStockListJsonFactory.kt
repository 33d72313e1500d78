/*
 * Reads and writes JSON arrays of ProductNotInStock for Moshi, using the Moshi adapter for
 * ProductNotInStock on each element. When deserialising, every element is taken out of the stream
 * as a generic JSON value and then converted. If conversion throws JsonDataException, the
 * ArrayParsingBehaviour chosen at construction decides between failing, logging and skipping, or
 * skipping silently.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.handoverwindows.ProductNotInStock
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

class ProductNotInStockListJsonFactory constructor(private val behaviour: ArrayParsingBehaviour) : JsonAdapter.Factory {
    @Suppress("UNCHECKED_CAST")
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<out Any>? {
            // Any type other than List<ProductNotInStock> falls through to the null return.
            if(type == Types.newParameterizedType(List::class.java, ProductNotInStock::class.java)) {
                return object : 
                        JsonAdapter<List<ProductNotInStock>>() {
						override fun toJson(writer: JsonWriter, value: List<ProductNotInStock>?) {
                            // Even for a null list the brackets are written, giving [].
                            writer.beginArray()
                            value?.forEach { moshi.adapter(ProductNotInStock::class.java).toJson(writer, it) }
                            writer.endArray()
                        }

					override fun fromJson(reader: JsonReader): List<ProductNotInStock>? {
                            val behaviour = behaviour
                            val iterator = mutableListOf<ProductNotInStock>()
                            // Only an array token starts element parsing; other input takes the
                            // skipObject branch.
                            if(reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                                reader.beginArray()
                                while(reader.hasNext()) {
                                    try {
                                        // Because the element is already consumed by
                                        // readJsonValue, a conversion failure does not leave the
                                        // reader mid-element.
                                        moshi.adapter(ProductNotInStock::class.java).fromJsonValue(reader.readJsonValue())?.let { iterator.add(it) }
                                    } catch(ex: JsonDataException) {
                                        when(behaviour) {
                                            ArrayParsingBehaviour.FailOnException -> throw ex
                                            // Example: three elements with the second failing give
                                            // a two-item list and one debug log line naming
                                            // ProductNotInStock.
                                            ArrayParsingBehaviour.LogOnException ->
                                                Log.debug("Non fatal parsing exception on array element of type '${ProductNotInStock::class.java.simpleName}', parser ignores element.", ex)
                                            // Drops the failing element without logging it.
                                            ArrayParsingBehaviour.IgnoreOnException -> { }
                                        }
                                    }
                                }
                                reader.endArray()
                            } else {
                                // Non-array input is passed to skipObject, so this branch returns
                                // an empty list.
                                reader.skipObject()
                            }
                            return iterator.toList()
                        }
                    }
                }
                return null
            }
}

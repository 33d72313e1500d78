/*
 * Lets Moshi read and write JSON arrays of ArticleMissedPromotion, with bad elements handled
 * according to the ArrayParsingBehaviour given at construction. The factory answers only for
 * List<ArticleMissedPromotion> and returns an adapter that hands each element to the Moshi adapter
 * for ArticleMissedPromotion. When reading, each element is buffered whole before it is converted.
 * A JsonDataException on one element can then be rethrown, logged or ignored, and the loop goes on
 * with the next element.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.assortment.ArticleMissedPromotion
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

class ArticleMissedPromotionListJsonFactory constructor(private val behaviour: ArrayParsingBehaviour) : JsonAdapter.Factory {
    @Suppress("UNCHECKED_CAST")
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<out Any>? {
            // Only the exact type List<ArticleMissedPromotion> matches, and annotations are not
            // checked; any other type reaches the null return so Moshi asks its next factory.
            if(type == Types.newParameterizedType(List::class.java, ArticleMissedPromotion::class.java)) {
                return object : 
                        JsonAdapter<List<ArticleMissedPromotion>>() {
						override fun toJson(writer: JsonWriter, value: List<ArticleMissedPromotion>?) {
                            // The brackets are written even when the list is null, so a null list
                            // comes out as [] rather than JSON null.
                            writer.beginArray()
                            value?.forEach { moshi.adapter(ArticleMissedPromotion::class.java).toJson(writer, it) }
                            writer.endArray()
                        }

					override fun fromJson(reader: JsonReader): List<ArticleMissedPromotion>? {
                            val behaviour = behaviour
                            val iterator = mutableListOf<ArticleMissedPromotion>()
                            if(reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                                reader.beginArray()
                                while(reader.hasNext()) {
                                    try {
                                        // readJsonValue consumes the entire element before
                                        // fromJsonValue converts it, so after a failure the reader
                                        // already sits at the next element; a null result is
                                        // dropped rather than added.
                                        moshi.adapter(ArticleMissedPromotion::class.java).fromJsonValue(reader.readJsonValue())?.let { iterator.add(it) }
                                    } catch(ex: JsonDataException) {
                                        when(behaviour) {
                                            // A single bad element aborts the whole list; no
                                            // partial result is returned.
                                            ArrayParsingBehaviour.FailOnException -> throw ex
                                            ArrayParsingBehaviour.LogOnException ->
                                                Log.debug("Non fatal parsing exception on array element of type '${ArticleMissedPromotion::class.java.simpleName}', parser ignores element.", ex)
                                            ArrayParsingBehaviour.IgnoreOnException -> { }
                                        }
                                    }
                                }
                                reader.endArray()
                            } else {
                                // A value that is not an array, such as an object or null, goes to
                                // skipObject, and the method then returns an empty list.
                                reader.skipObject()
                            }
                            return iterator.toList()
                        }
                    }
                }
                return null
            }
}

package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.dto.Promotion
import com.dalreza.framework.extensions.ArrayParsingBehaviour
import com.dalreza.framework.extensions.skipObject
import com.dalreza.framework.logmodule.Log
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Type

/**
 * Moshi factory for List<Promotion> that tolerates or rejects bad array elements according to the
 * given behaviour.
 */
class PromotionListJsonFactory(private val behaviour: ArrayParsingBehaviour) :
    JsonAdapter.Factory {
    override fun create(type: Type?, annotations: MutableSet<out Annotation>?, moshi: Moshi): JsonAdapter<*>? {
        // Exact type match; ArrayList<Promotion> or a subtype is not handled here and gets null.
        if (type == Types.newParameterizedType(List::class.java, Promotion::class.java)) {
            return object : JsonAdapter<List<Promotion>?>() {
                @Throws(IOException::class)
                override fun toJson(writer: JsonWriter, value: List<Promotion>?) {
                    writer.beginArray()
                    value?.forEach { moshi.adapter(Promotion::class.java).toJson(writer, it) }
                    writer.endArray()
                }

                override fun fromJson(reader: JsonReader): List<Promotion> {
                    val stopBehaviour = behaviour
                    val list = ArrayList<Promotion>()
                    // Not an array: skip the value and return an empty list
                    if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
                        // A non-array value such as an object or null is skipped so the
                        // surrounding parse continues, and an empty list is returned in its place.
                        reader.skipObject()
                        return list.toList()
                    }
                    reader.beginArray()
                    while (reader.hasNext()) {
                        try {
                            // Elements that decode to null are not added.
                            moshi.adapter(Promotion::class.java).fromJsonValue(reader.readJsonValue())?.let {
                                list.add(it)
                            }
                        } catch (e: JsonDataException) {
                            when (stopBehaviour) {
                                ArrayParsingBehaviour.IgnoreOnException -> Unit
                                ArrayParsingBehaviour.FailOnException ->
                                    throw e
                                // The broken promotion is dropped and parsing goes on with the
                                // next element.
                                ArrayParsingBehaviour.LogOnException -> Log.debug(
                                    "Non fatal parsing exception on array element of type '${Promotion::class.java.simpleName}', parser ignores element.",
                                    e
                                )
                            }
                        }
                    }
                    reader.endArray()
                    return list.toList();
                }
            }
        }
        return null
    }

}

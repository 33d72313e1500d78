/*
 * Lets Moshi read a List<HandoverWindowDate> while surviving bad entries. create returns a custom
 * adapter for that one type, and its fromJson walks the array, converting each element with
 * Moshi's HandoverWindowDate adapter. The behaviour from the constructor picks, for each failing
 * element, between rethrowing, logging or quietly skipping.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.handoverwindows.HandoverWindowDate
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

class HandoverWindowDateListAdapterFactory(
    private val behaviour: ArrayParsingBehaviour
) : JsonAdapter.Factory {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type == Types.newParameterizedType(List::class.java, HandoverWindowDate::class.java)) {
            return object : JsonAdapter<List<HandoverWindowDate>>() {

                override fun toJson(writer: JsonWriter, value: List<HandoverWindowDate>?) {
                    // Writes an array even when value is null, producing [].
                    writer.beginArray()
                    value?.forEach { moshi.adapter(HandoverWindowDate::class.java).toJson(writer, it) }
                    writer.endArray()
                }

                override fun fromJson(reader: JsonReader) : List<HandoverWindowDate>? {
                    val behaviour = this@HandoverWindowDateListAdapterFactory.behaviour
                    val list = mutableListOf<HandoverWindowDate>()
                    // If the value is not an array, it is skipped through skipObject, and the
                    // result is an empty list rather than null.
                    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                        reader.beginArray()
                        while (reader.hasNext()) {
                            try {
                                // Reading the element into a plain value first means a conversion
                                // failure leaves the reader positioned after it, so later dates
                                // still parse. Elements that convert to null are not added.
                                moshi.adapter(HandoverWindowDate::class.java).fromJsonValue(reader.readJsonValue())?.let { list.add(it) }
                            } catch (e: JsonDataException) {
                                when (behaviour) {
                                    ArrayParsingBehaviour.FailOnException -> throw e
                                    ArrayParsingBehaviour.LogOnException -> Log.debug("Non fatal parsing exception on array element of type '${HandoverWindowDate::class.java.simpleName}', parser ignores element.", e)
                                    else -> {}
                                }
                            }
                        }
                        reader.endArray()
                    } else reader.skipObject()
                    // A read-only copy is returned. Under LogOnException, an input of [d1, broken,
                    // d2] gives [d1, d2].
                    return list.toList()
                }
            }
        }
        return null
    }
}

/*
 * Registers with Moshi a tolerant reader and writer for List<Espot>, built from Moshi's own Espot
 * adapter applied one element at a time. The behaviour given at construction controls what happens
 * to elements that fail while reading. Writing never consults it.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.espots.Espot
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

class EspotListAdapterFactory(
    private val behaviour: ArrayParsingBehaviour
) : JsonAdapter.Factory {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Every other type, including a List of another element type, reaches the null return
        // below and is left to other factories.
        if (type == Types.newParameterizedType(List::class.java, Espot::class.java)) {
            return object : JsonAdapter<List<Espot>>() {

                override fun toJson(writer: JsonWriter, value: List<Espot>?) {
                    writer.beginArray()
                    // A null list still becomes [], not JSON null.
                    value?.forEach { moshi.adapter(Espot::class.java).toJson(writer, it) }
                    writer.endArray()
                }

                override fun fromJson(reader: JsonReader) : List<Espot>? {
                    val behaviour = this@EspotListAdapterFactory.behaviour
                    val list = mutableListOf<Espot>()
                    // Anything that is not an array, such as a single object, is passed to
                    // skipObject and read as an empty list.
                    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                        reader.beginArray()
                        while (reader.hasNext()) {
                            try {
                                moshi.adapter(Espot::class.java).fromJsonValue(reader.readJsonValue())?.let { list.add(it) }
                            } catch (e: JsonDataException) {
                                when (behaviour) {
                                    // Errors other than JsonDataException, such as malformed JSON,
                                    // are not caught and end the parse. LogOnException writes a
                                    // debug entry and drops the element, and behaviours not named
                                    // here drop it silently.
                                    ArrayParsingBehaviour.FailOnException -> throw e
                                    ArrayParsingBehaviour.LogOnException -> Log.debug("Non fatal parsing exception on array element of type '${Espot::class.java.simpleName}', parser ignores element.", e)
                                    else -> {}
                                }
                            }
                        }
                        reader.endArray()
                    } else reader.skipObject()
                    return list.toList()
                }
            }
        }
        return null
    }
}

/*
 * Supplies a Moshi adapter for List<HandoverWindowSellingParameters> that tolerates failures one
 * element at a time. create checks the requested type and returns the adapter. Its toJson and
 * fromJson both go element by element through Moshi's HandoverWindowSellingParameters adapter.
 * Only fromJson consults the constructor's behaviour, which decides whether a failing element
 * aborts parsing or is dropped.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.handoverwindows.HandoverWindowSellingParameters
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

class HandoverWindowSellingParametersListAdapterFactory(
    private val behaviour: ArrayParsingBehaviour
) : JsonAdapter.Factory {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Annotations play no part here. Other types fall through to the null return, which tells
        // Moshi to ask the next factory.
        if (type == Types.newParameterizedType(List::class.java, HandoverWindowSellingParameters::class.java)) {
            return object : JsonAdapter<List<HandoverWindowSellingParameters>>() {

                override fun toJson(writer: JsonWriter, value: List<HandoverWindowSellingParameters>?) {
                    writer.beginArray()
                    value?.forEach { moshi.adapter(HandoverWindowSellingParameters::class.java).toJson(writer, it) }
                    writer.endArray()
                }

                override fun fromJson(reader: JsonReader) : List<HandoverWindowSellingParameters>? {
                    val behaviour = this@HandoverWindowSellingParametersListAdapterFactory.behaviour
                    val list = mutableListOf<HandoverWindowSellingParameters>()
                    // A non-array value, for example a lone object, is skipped with skipObject
                    // instead of failing, giving an empty list.
                    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                        reader.beginArray()
                        while (reader.hasNext()) {
                            try {
                                // The element is first read as a whole into a plain JSON value, so
                                // even when conversion throws, the next hasNext sees the following
                                // element.
                                moshi.adapter(HandoverWindowSellingParameters::class.java).fromJsonValue(reader.readJsonValue())?.let { list.add(it) }
                            } catch (e: JsonDataException) {
                                // With FailOnException the exception is rethrown, and with
                                // LogOnException it is logged at debug level. Any other behaviour
                                // drops the element without a trace.
                                when (behaviour) {
                                    ArrayParsingBehaviour.FailOnException -> throw e
                                    ArrayParsingBehaviour.LogOnException -> Log.debug("Non fatal parsing exception on array element of type '${HandoverWindowSellingParameters::class.java.simpleName}', parser ignores element.", e)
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

package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.assortment.Value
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
 * Registered with Moshi for List<Value>; the behaviour decides whether one bad element fails the
 * whole list or is only logged.
 */
class ValueListJsonFactory(private val behaviour: ArrayParsingBehaviour) :
    JsonAdapter.Factory {
    override fun create(type: Type?, annotations: MutableSet<out Annotation>?, moshi: Moshi): JsonAdapter<*>? {
        // Only exactly List<Value> is handled; for any other type null is returned so another
        // factory is used.
        if (type == Types.newParameterizedType(List::class.java, Value::class.java)) {
            return object : JsonAdapter<List<Value>?>() {
                @Throws(IOException::class)
                override fun toJson(writer: JsonWriter, value: List<Value>?) {
                    writer.beginArray()
                    // A null list is written as [] and not as null.
                    value?.forEach { moshi.adapter(Value::class.java).toJson(writer, it) }
                    writer.endArray()
                }

                override fun fromJson(reader: JsonReader): List<Value> {
                    val stopBehaviour = behaviour
                    val list = ArrayList<Value>()

                    // Not an array: skip the value and return an empty list
                    if(reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
                        // Consumes a non-array value, including JSON null, so the reader moves
                        // past it; the result is then an empty list.
                        reader.skipObject()
                        return list.toList()
                    }

                    reader.beginArray()

                    while (reader.hasNext()) {
                        try {
                            // A null element is skipped, so the result can be shorter than the
                            // array with nothing logged.
                            moshi.adapter(Value::class.java).fromJsonValue(reader.readJsonValue())?.let {
                                list.add(it)
                            }
                        } catch (e: JsonDataException) {
                            when (stopBehaviour) {
                                ArrayParsingBehaviour.IgnoreOnException -> Unit
                                ArrayParsingBehaviour.FailOnException ->
                                    throw e
                                // The dropped element is only logged at debug level; the rest of
                                // the array is still read.
                                ArrayParsingBehaviour.LogOnException -> Log.debug(
                                    "Non fatal parsing exception on array element of type '${Value::class.java.simpleName}', parser ignores element.",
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

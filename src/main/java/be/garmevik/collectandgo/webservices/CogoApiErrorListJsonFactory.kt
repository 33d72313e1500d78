package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.errors.CogoApiError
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
 * Moshi factory for List<CogoApiError>; a bad element either fails the list or is logged and
 * skipped, depending on the behaviour.
 */
class CogoApiErrorListJsonFactory(private val behaviour: ArrayParsingBehaviour) :
    JsonAdapter.Factory {
    override fun create(type: Type?, annotations: MutableSet<out Annotation>?, moshi: Moshi): JsonAdapter<*>? {
        // Handles only exactly List<CogoApiError>; returning null lets Moshi use its default
        // adapters for everything else.
        if (type == Types.newParameterizedType(List::class.java, CogoApiError::class.java)) {
            return object : JsonAdapter<List<CogoApiError>?>() {
                @Throws(IOException::class)
                override fun toJson(writer: JsonWriter, value: List<CogoApiError>?) {
                    writer.beginArray()
                    // A null list is still written as an empty JSON array.
                    value?.forEach { moshi.adapter(CogoApiError::class.java).toJson(writer, it) }
                    writer.endArray()
                }

                override fun fromJson(reader: JsonReader): List<CogoApiError> {
                    val stopBehaviour = behaviour
                    val list = ArrayList<CogoApiError>()
                    // Not an array: skip the value and return an empty list
                    if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
                        // Skips a non-array value, including null, keeping the reader in step; the
                        // error list is then empty, not null.
                        reader.skipObject()
                        return list.toList()
                    }
                    reader.beginArray()
                    while (reader.hasNext()) {
                        try {
                            // A null entry in the array is silently left out.
                            moshi.adapter(CogoApiError::class.java).fromJsonValue(reader.readJsonValue())?.let {
                                list.add(it)
                            }
                        } catch (e: JsonDataException) {
                            when (stopBehaviour) {
                                ArrayParsingBehaviour.IgnoreOnException -> Unit
                                ArrayParsingBehaviour.FailOnException ->
                                    throw e
                                // With LogOnException a malformed error entry is dropped, so the
                                // list can hold fewer errors than the response sent.
                                ArrayParsingBehaviour.LogOnException -> Log.debug(
                                    "Non fatal parsing exception on array element of type '${CogoApiError::class.java.simpleName}', parser ignores element.",
                                    e
                                )
                            }
                        }
                    }
                    reader.endArray()
                    // Returns a copy of the working list.
                    return list.toList();
                }
            }
        }
        return null
    }

}

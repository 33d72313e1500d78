package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.pickuppoints.PickupPointData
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
 * Same handling as the other list factories, for List<PickupPointData>.
 */
class PickupPointDataListJsonFactory(private val behaviour: ArrayParsingBehaviour) :
    JsonAdapter.Factory {
    override fun create(type: Type?, annotations: MutableSet<out Annotation>?, moshi: Moshi): JsonAdapter<*>? {
        // Equality is on the exact parameterized type, so a field declared as
        // ArrayList<PickupPointData> or MutableList is not matched by this factory.
        if (type == Types.newParameterizedType(List::class.java, PickupPointData::class.java)) {
            return object : JsonAdapter<List<PickupPointData>?>() {
                @Throws(IOException::class)
                override fun toJson(writer: JsonWriter, value: List<PickupPointData>?) {
                    writer.beginArray()
                    value?.forEach { moshi.adapter(PickupPointData::class.java).toJson(writer, it) }
                    writer.endArray()
                }

                override fun fromJson(reader: JsonReader): List<PickupPointData> {
                    val stopBehaviour = behaviour
                    val list = ArrayList<PickupPointData>()

                    // Not an array: skip the value and return an empty list
                    if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
                        // Skips the whole value, whether scalar, object or null, so parsing
                        // continues after it; the caller gets an empty list, never null.
                        reader.skipObject()
                        return list.toList()
                    }

                    reader.beginArray()
                    while (reader.hasNext()) {
                        try {
                            // Elements that decode to null are left out without logging.
                            moshi.adapter(PickupPointData::class.java).fromJsonValue(reader.readJsonValue())?.let {
                                list.add(it)
                            }
                        } catch (e: JsonDataException) {
                            when (stopBehaviour) {
                                ArrayParsingBehaviour.IgnoreOnException -> Unit
                                ArrayParsingBehaviour.FailOnException ->
                                    throw e
                                ArrayParsingBehaviour.LogOnException -> Log.debug(
                                    "Non fatal parsing exception on array element of type '${PickupPointData::class.java.simpleName}', parser ignores element.",
                                    e
                                )
                            }
                        }
                    }
                    reader.endArray()
                    // Returns a read-only copy, so callers cannot change the list built here.
                    return list.toList();
                }
            }
        }
        return null
    }

}

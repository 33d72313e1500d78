/*
 * Gives Moshi a lenient adapter for List<BaseMarketingSpot>, so one malformed spot need not fail a
 * whole array. create hands the adapter out only for that list type. The adapter passes each
 * element to Moshi's own BaseMarketingSpot adapter, both when reading and when writing. The
 * behaviour passed to the constructor decides what happens to an element that fails to read.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.espots.BaseMarketingSpot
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

class BaseMarketingSpotListAdapterFactory(
    private val behaviour: ArrayParsingBehaviour
) : JsonAdapter.Factory {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Only the exact type List<BaseMarketingSpot> matches, and annotations are ignored.
        // Returning null lets Moshi try its next factory.
        if (type == Types.newParameterizedType(List::class.java, BaseMarketingSpot::class.java)) {
            return object : JsonAdapter<List<BaseMarketingSpot>>() {

                override fun toJson(writer: JsonWriter, value: List<BaseMarketingSpot>?) {
                    writer.beginArray()
                    value?.forEach { moshi.adapter(BaseMarketingSpot::class.java).toJson(writer, it) }
                    writer.endArray()
                }

                override fun fromJson(reader: JsonReader) : List<BaseMarketingSpot>? {
                    val behaviour = this@BaseMarketingSpotListAdapterFactory.behaviour
                    val list = mutableListOf<BaseMarketingSpot>()
                    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                        reader.beginArray()
                        while (reader.hasNext()) {
                            try {
                                // readJsonValue consumes the whole element before conversion, so
                                // after a failure the reader is already at the next element. An
                                // element that converts to null is simply left out.
                                moshi.adapter(BaseMarketingSpot::class.java).fromJsonValue(reader.readJsonValue())?.let { list.add(it) }
                            } catch (e: JsonDataException) {
                                // Only JsonDataException lands here. FailOnException rethrows it,
                                // and other behaviours drop the element, so [a, bad, c] reads as
                                // [a, c].
                                when (behaviour) {
                                    ArrayParsingBehaviour.FailOnException -> throw e
                                    ArrayParsingBehaviour.LogOnException -> Log.debug("Non fatal parsing exception on array element of type '${BaseMarketingSpot::class.java.simpleName}', parser ignores element.", e)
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

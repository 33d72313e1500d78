/*
 * Provides Moshi with a List<MarketingDescription> adapter that tolerates bad entries. Both
 * directions reuse Moshi's MarketingDescription adapter for each element. When reading, the
 * constructor's behaviour settles what a failing element does.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.espots.MarketingDescription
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

class MarketingDescriptionListAdapterFactory(
    private val behaviour: ArrayParsingBehaviour
) : JsonAdapter.Factory {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Any type other than exactly List<MarketingDescription> gets null, so Moshi keeps
        // searching its other factories.
        if (type == Types.newParameterizedType(List::class.java, MarketingDescription::class.java)) {
            return object : JsonAdapter<List<MarketingDescription>>() {

                override fun toJson(writer: JsonWriter, value: List<MarketingDescription>?) {
                    writer.beginArray()
                    // value may be null, in which case [] is written.
                    value?.forEach { moshi.adapter(MarketingDescription::class.java).toJson(writer, it) }
                    writer.endArray()
                }

                override fun fromJson(reader: JsonReader) : List<MarketingDescription>? {
                    val behaviour = this@MarketingDescriptionListAdapterFactory.behaviour
                    val list = mutableListOf<MarketingDescription>()
                    // When the next token is not BEGIN_ARRAY, the value goes to skipObject and an
                    // empty list comes back, never null.
                    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                        reader.beginArray()
                        while (reader.hasNext()) {
                            try {
                                // Because readJsonValue has already consumed the element, a
                                // JsonDataException from the conversion leaves the reader ready
                                // for the next one. Null results are skipped.
                                moshi.adapter(MarketingDescription::class.java).fromJsonValue(reader.readJsonValue())?.let { list.add(it) }
                            } catch (e: JsonDataException) {
                                // FailOnException stops the parse by rethrowing. Otherwise the
                                // element is dropped, and it is logged at debug level only under
                                // LogOnException.
                                when (behaviour) {
                                    ArrayParsingBehaviour.FailOnException -> throw e
                                    ArrayParsingBehaviour.LogOnException -> Log.debug("Non fatal parsing exception on array element of type '${MarketingDescription::class.java.simpleName}', parser ignores element.", e)
                                    else -> {}
                                }
                            }
                        }
                        reader.endArray()
                    } else reader.skipObject()
                    // For example, [m1, bad, m2] becomes [m1, m2] unless FailOnException is set.
                    return list.toList()
                }
            }
        }
        return null
    }
}

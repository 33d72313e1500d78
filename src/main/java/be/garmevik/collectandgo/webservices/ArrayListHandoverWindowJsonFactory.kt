/*
 * Creates a Moshi adapter for ArrayList<HandoverWindow> that is lenient element by element. For
 * any other requested type, create returns null and Moshi keeps looking through its other
 * factories. Serialising delegates each window to Moshi's HandoverWindow adapter. Deserialising
 * first reads every array element into a generic value and then converts it, so a conversion
 * failure stays confined to that one element.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.handoverwindows.HandoverWindow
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

/**
 * TypeAdapter that handles parsing exceptions when adding an item to an array
 * according to the supplied behaviour.
 * For any other type this factory will return null
 * in the hope that moshi will find a better suited JsonAdapter for this type.
 * Input that is not an array is skipped and yields an empty list.
 */
class ArrayListHandoverWindowJsonFactory(
    private val behaviour: ArrayParsingBehaviour
) : JsonAdapter.Factory {

    override fun create(
        type: Type,
        annotations: MutableSet<out Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {

        // The match is exact on ArrayList with a HandoverWindow argument, and annotations play no
        // part.
        if (type != Types.newParameterizedType(
                ArrayList::class.java,
                HandoverWindow::class.java
            )
        ) {
            return null
        }

        return object : JsonAdapter<ArrayList<HandoverWindow>>() {

            /**
             * If value is null, [] is written.
             */
            override fun toJson(writer: JsonWriter, value: ArrayList<HandoverWindow>?) {
                writer.beginArray()
                value?.forEach { moshi.adapter(HandoverWindow::class.java).toJson(writer, it) }
                writer.endArray()
            }

            override fun fromJson(reader: JsonReader): ArrayList<HandoverWindow> = with(behaviour) {

                val list = arrayListOf<HandoverWindow>()

                // A non-array top-level token returns an empty, non-null list.
                if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
                    reader.skipObject()
                    return list
                }

                reader.beginArray()
                while (reader.hasNext()) {
                    try {
                        val item = moshi.adapter(HandoverWindow::class.java).fromJsonValue(reader.readJsonValue())
                        item?.let(list::add)
                    } catch (e: JsonDataException) {
                        // Inside with(behaviour), this is the behaviour. FailOnException rethrows,
                        // which discards the partial list. The other two modes skip the element
                        // and continue. Malformed JSON raises JsonEncodingException, an
                        // IOException, which this catch does not handle.
                        when (this) {
                            ArrayParsingBehaviour.FailOnException -> throw e
                            ArrayParsingBehaviour.LogOnException -> Log.debug(
                                "Non fatal parsing exception " +
                                        "on array element of type '${HandoverWindow::class.java.simpleName}', " +
                                        "parser ignores element.",
                                e
                            )
                            ArrayParsingBehaviour.IgnoreOnException -> Unit
                        }
                    }
                }
                // It is reached only after hasNext reports no more elements, so the closing
                // bracket is consumed before returning.
                reader.endArray()

                return list
            }
        }
    }
}

package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.assortment.Price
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
class ArrayListPriceJsonFactory(
    private val behaviour: ArrayParsingBehaviour
) : JsonAdapter.Factory {

    override fun create(
        type: Type,
        annotations: MutableSet<out Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {

        // Matches only an exact ArrayList<Price>; other collection types get null so Moshi tries
        // other factories.
        if (type != Types.newParameterizedType(ArrayList::class.java, Price::class.java)) {
            return null
        }

        return object : JsonAdapter<ArrayList<Price>>() {

            override fun toJson(writer: JsonWriter, value: ArrayList<Price>?) {
                writer.beginArray()
                // A null value is written as an empty array rather than JSON null.
                value?.forEach { moshi.adapter(Price::class.java).toJson(writer, it) }
                writer.endArray()
            }

            override fun fromJson(reader: JsonReader): ArrayList<Price> = with(behaviour) {

                val list = arrayListOf<Price>()

                // Non-array input, including null, is skipped whole so parsing of the parent
                // continues, yielding an empty list.
                if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
                    reader.skipObject()
                    return list
                }

                reader.beginArray()
                while (reader.hasNext()) {
                    try {
                        // After a data error the loop assumes this element was consumed and moves
                        // on to the next.
                        val item = moshi.adapter(Price::class.java).fromJsonValue(reader.readJsonValue())
                        // Null elements are left out, so the list size may be smaller than the
                        // array.
                        item?.let(list::add)
                    } catch (e: JsonDataException) {
                        // FailOnException rethrows; the other two behaviours drop the bad element
                        // and keep parsing.
                        when (this) {
                            ArrayParsingBehaviour.FailOnException -> throw e
                            ArrayParsingBehaviour.LogOnException -> Log.debug(
                                "Non fatal parsing exception " +
                                        "on array element of type '${Price::class.java.simpleName}', " +
                                        "parser ignores element.",
                                e
                            )
                            ArrayParsingBehaviour.IgnoreOnException -> Unit
                        }
                    }
                }
                // Closes the array opened above so the reader is positioned after it.
                reader.endArray()

                return list
            }
        }
    }
}

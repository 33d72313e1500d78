package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.dto.CategoryProduct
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
 * Registered with Moshi so that one bad element in a CategoryProduct array is either rethrown or
 * logged and dropped, depending on the behaviour given here.
 */
class CategoryProductArrayListJsonFactory(private val behaviour: ArrayParsingBehaviour) :
    JsonAdapter.Factory {
    override fun create(type: Type?, annotations: MutableSet<out Annotation>?, moshi: Moshi): JsonAdapter<*>? {
        // Matches only the exact type ArrayList<CategoryProduct>; List<CategoryProduct> or other
        // element types get null, so Moshi falls through to the next factory.
        if (type == Types.newParameterizedType(ArrayList::class.java, CategoryProduct::class.java)) {
            return object : JsonAdapter<ArrayList<CategoryProduct>?>() {
                @Throws(IOException::class)
                override fun toJson(writer: JsonWriter, value: ArrayList<CategoryProduct>?) {
                    writer.beginArray()
                    // A null list is written as an empty array, not as JSON null.
                    value?.forEach { moshi.adapter(CategoryProduct::class.java).toJson(writer, it) }
                    writer.endArray()
                }

                override fun fromJson(reader: JsonReader): ArrayList<CategoryProduct>? {
                    val stopBehaviour = behaviour
                    val list = ArrayList<CategoryProduct>()

                    // Not an array: skip the value and return an empty list
                    if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
                        // Any non-array value, including null, is consumed so the enclosing reader
                        // stays positioned, and the field becomes an empty list rather than null.
                        reader.skipObject()
                        return list
                    }

                    reader.beginArray()
                    while (reader.hasNext()) {
                        try {
                            // A null element is silently dropped, not counted as an error.
                            moshi.adapter(CategoryProduct::class.java).fromJsonValue(reader.readJsonValue())?.let {
                                list.add(it)
                            }
                        } catch (e: JsonDataException) {
                            when (stopBehaviour) {
                                ArrayParsingBehaviour.IgnoreOnException -> Unit
                                ArrayParsingBehaviour.FailOnException ->
                                    throw e
                                // Under LogOnException the element is lost and the returned list
                                // is shorter than the JSON array.
                                ArrayParsingBehaviour.LogOnException -> Log.debug(
                                    "Non fatal parsing exception on array element of type '${CategoryProduct::class.java.simpleName}', parser ignores element.",
                                    e
                                )
                            }
                        }
                    }
                    reader.endArray()
                    return list
                }
            }
        }
        return null
    }

}

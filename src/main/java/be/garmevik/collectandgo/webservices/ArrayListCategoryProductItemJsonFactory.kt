/*
 * Builds a Moshi adapter for ArrayList<CategoryProductItem> that can survive bad elements. Moshi
 * asks create for every type it needs, and only the exact parameterized type gets this adapter.
 * Each element is handed to Moshi's own CategoryProductItem adapter, and the supplied behaviour
 * decides whether one failing element aborts the whole list or is dropped.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.dto.CategoryProductItem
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
class ArrayListCategoryProductItemJsonFactory(
    private val behaviour: ArrayParsingBehaviour
) : JsonAdapter.Factory {

    override fun create(
        type: Type,
        annotations: MutableSet<out Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {

        // Annotations are ignored, and a field declared as List or MutableList is a different
        // type, so this check returns null for it.
        if (type != Types.newParameterizedType(ArrayList::class.java, CategoryProductItem::class.java)) {
            return null
        }

        return object : JsonAdapter<ArrayList<CategoryProductItem>>() {

            /**
             * A null value is written as an empty array, not as JSON null.
             */
            override fun toJson(writer: JsonWriter, value: ArrayList<CategoryProductItem>?) {
                writer.beginArray()
                value?.forEach { moshi.adapter(CategoryProductItem::class.java).toJson(writer, it) }
                writer.endArray()
            }

            override fun fromJson(reader: JsonReader): ArrayList<CategoryProductItem> = with(behaviour) {

                val list = arrayListOf<CategoryProductItem>()

                // JSON null, an object or a scalar all return an empty list here, so a caller
                // never gets null back.
                if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
                    reader.skipObject()
                    return list
                }

                reader.beginArray()
                while (reader.hasNext()) {
                    try {
                        // readJsonValue consumes the whole element before it is converted, so a
                        // JsonDataException from the conversion leaves the reader at the next
                        // element. For example, [a, bad, c] under LogOnException gives two items
                        // and one debug log, and under FailOnException it throws on the second
                        // element.
                        val item = moshi.adapter(CategoryProductItem::class.java).fromJsonValue(reader.readJsonValue())
                        // A null conversion result is not added.
                        item?.let(list::add)
                    } catch (e: JsonDataException) {
                        when (this) {
                            ArrayParsingBehaviour.FailOnException -> throw e
                            ArrayParsingBehaviour.LogOnException -> Log.debug(
                                "Non fatal parsing exception " +
                                        "on array element of type '${CategoryProductItem::class.java.simpleName}', " +
                                        "parser ignores element.",
                                e
                            )
                            ArrayParsingBehaviour.IgnoreOnException -> Unit
                        }
                    }
                }
                reader.endArray()

                return list
            }
        }
    }
}

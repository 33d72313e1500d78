package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.recipe.RecipeDetail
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
class ArrayListRecipeDetailJsonFactory(
    private val behaviour: ArrayParsingBehaviour
) : JsonAdapter.Factory {

    override fun create(
        type: Type,
        annotations: MutableSet<out Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {

        // Exact match on ArrayList<RecipeDetail> only; any other type returns null so another
        // adapter is chosen.
        if (type != Types.newParameterizedType(ArrayList::class.java, RecipeDetail::class.java)) {
            return null
        }

        return object : JsonAdapter<ArrayList<RecipeDetail>>() {

            override fun toJson(writer: JsonWriter, value: ArrayList<RecipeDetail>?) {
                writer.beginArray()
                // A null list is serialized as an empty array, not as null.
                value?.forEach { moshi.adapter(RecipeDetail::class.java).toJson(writer, it) }
                writer.endArray()
            }

            override fun fromJson(reader: JsonReader): ArrayList<RecipeDetail> = with(behaviour) {

                val list = arrayListOf<RecipeDetail>()

                // Non-array input, including JSON null, is skipped entirely and yields an empty
                // list, keeping the reader aligned.
                if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
                    reader.skipObject()
                    return list
                }

                reader.beginArray()
                while (reader.hasNext()) {
                    try {
                        // A failing element is assumed consumed, letting the loop continue to the
                        // next element.
                        val item = moshi.adapter(RecipeDetail::class.java).fromJsonValue(reader.readJsonValue())
                        // Null elements are not added, so the result may be shorter than the
                        // array.
                        item?.let(list::add)
                    } catch (e: JsonDataException) {
                        // FailOnException aborts the whole list; Log and Ignore drop only this
                        // element.
                        when (this) {
                            ArrayParsingBehaviour.FailOnException -> throw e
                            ArrayParsingBehaviour.LogOnException -> Log.debug(
                                "Non fatal parsing exception " +
                                        "on array element of type '${RecipeDetail::class.java.simpleName}', " +
                                        "parser ignores element.",
                                e
                            )
                            ArrayParsingBehaviour.IgnoreOnException -> Unit
                        }
                    }
                }
                // Required to close the array so the parent reader stays in a valid state.
                reader.endArray()

                return list
            }
        }
    }
}

/*
 * Lets a RecipeDetail arrive either as a single object or wrapped in an array, always handing the
 * actual decoding to the adapter Moshi would otherwise use. Writing always produces the plain
 * object form.
 */
package be.garmevik.collectandgo.webservices.jsonfactories

import be.garmevik.collectandgo.model.recipe.RecipeDetail
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/** Reads a [RecipeDetail] sent either as an object or as an array holding it (the first one counts). */
class RecipeDetailJsonFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Requests that carry any qualifier annotation are left to other factories.
        if (type != RecipeDetail::class.java || annotations.isNotEmpty()) return null
        // nextAdapter skips this factory, so the delegate is the ordinary RecipeDetail adapter and
        // not this wrapper again.
        val delegate = moshi.nextAdapter<RecipeDetail>(this, type, annotations)
        return object : JsonAdapter<RecipeDetail>() {
            override fun fromJson(reader: JsonReader): RecipeDetail? {
                if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) return delegate.fromJson(reader)
                var first: RecipeDetail? = null
                reader.beginArray()
                while (reader.hasNext()) {
                    // Keeps the first element that decodes to non-null and skips the rest, e.g.
                    // [A, B] gives A. An empty array returns null.
                    if (first == null) first = delegate.fromJson(reader) else reader.skipValue()
                }
                reader.endArray()
                return first
            }

            // Always writes the object form, even when the value was read from an array.
            override fun toJson(writer: JsonWriter, value: RecipeDetail?) = delegate.toJson(writer, value)
        }
    }
}

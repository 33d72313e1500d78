/*
 * Converts RecipeTotalCookingTimeCategory to and from a JSON object with a string description and
 * an integer id, each handled by a delegate adapter obtained from Moshi. Both keys are required
 * and must be non-null. Unknown keys are skipped, and a repeated key keeps its last value.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecipeTotalCookingTimeCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<RecipeTotalCookingTimeCategory>() {
    private val options: JsonReader.Options = JsonReader.Options.of("description", "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "description")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "id" )

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun fromJson(reader: JsonReader): RecipeTotalCookingTimeCategory {
        var description: String? = null
        // Boxed and nullable so that null means the key has not been seen yet; an id of 0 still
        // counts as present.
        var id: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here at once, naming the property and its key.
                0 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                        "description", reader)
                1 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared are reported only here, after the whole object has been
        // consumed.
        return RecipeTotalCookingTimeCategory(
        description = description ?: throw Util.missingProperty("description", "description",
            reader), id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun toJson(writer: JsonWriter, value: RecipeTotalCookingTimeCategory?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Fields are always written as description then id, whatever order they were read in.
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.description)

        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.endObject()
    }
    override fun toString(): String = "GeneratedJsonAdapter(" + "RecipeTotalCookingTimeCategory" + ")"
}

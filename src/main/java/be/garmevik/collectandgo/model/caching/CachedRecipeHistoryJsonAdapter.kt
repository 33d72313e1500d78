/*
 * Converts CachedRecipeHistory to and from a JSON object with two string fields, cachedDate and
 * recipeId. Reading matches key names against a fixed option list, skips unknown keys, and fails
 * on a null or absent field. Writing emits both fields in that order and refuses a null value.
 */
package be.garmevik.collectandgo.model.caching

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CachedRecipeHistoryJsonAdapter(moshi: Moshi) : JsonAdapter<CachedRecipeHistory>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("cachedDate", "recipeId")
    /**
     * A single String adapter serves both fields; its null results are caught by the checks below.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "cachedDate")

    override fun toString(): String = "GeneratedJsonAdapter(" + "CachedRecipeHistory" + ")"

    override fun fromJson(reader: JsonReader): CachedRecipeHistory {
        var cachedDate: String? = null
        var recipeId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index in options, 0 for cachedDate and 1 for recipeId, or -1
            // for any other name, whose name and value are then skipped.
            when (reader.selectName(options)) {
                0 -> {
                    cachedDate = stringAdapter.fromJson(reader)
                    if (cachedDate == null) {
                        throw Util.unexpectedNull("cachedDate", "cachedDate", reader)
                    }
                }
                1 -> {
                    recipeId = stringAdapter.fromJson(reader)
                    if (recipeId == null) {
                        throw Util.unexpectedNull("recipeId", "recipeId", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field given twice keeps its last value; a field never seen throws missingProperty
        // here, after the object is closed.
        return CachedRecipeHistory(
                cachedDate = cachedDate ?: throw Util.missingProperty("cachedDate", "cachedDate",
                        reader),
                recipeId = recipeId ?: throw Util.missingProperty("recipeId", "recipeId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CachedRecipeHistory?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cachedDate")
        stringAdapter.toJson(writer, value.cachedDate)
        writer.name("recipeId")
        stringAdapter.toJson(writer, value.recipeId)
        writer.endObject()
    }
}

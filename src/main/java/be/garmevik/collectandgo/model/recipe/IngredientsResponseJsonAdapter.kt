/*
 * Reads and writes IngredientsResponse as a JSON object whose only known key is
 * "processedIngredients", an array of IngredientItem handled by a nested list adapter obtained
 * from the Moshi instance. fromJson gathers that array into a local while scanning keys and builds
 * the response only after the object closes. toJson writes the same single key back.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class IngredientsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IngredientsResponse>() {
    /**
     * selectName returns an index into this list, so 0 means "processedIngredients" and -1 means
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("processedIngredients")

    private val listOfIngredientItemAdapter: JsonAdapter<List<IngredientItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, IngredientItem::class.java),
            emptySet(), "processedIngredients")

    override fun toString(): String = "GeneratedJsonAdapter(" + "IngredientsResponse" + ")"

    override fun fromJson(reader: JsonReader): IngredientsResponse {
        // Stays null until the key is seen; if the key repeats, the later list overwrites the
        // earlier one.
        var processedIngredients: List<IngredientItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for the array fails here, while an absent key fails
                    // only after the loop ends.
                    processedIngredients = listOfIngredientItemAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("processedIngredients", "processedIngredients", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return IngredientsResponse(
            processedIngredients = processedIngredients ?: throw
                    Util.missingProperty("processedIngredients", "processedIngredients",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: IngredientsResponse?) {
        // Null input throws instead of writing JSON null; callers that need null output must wrap
        // the adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("processedIngredients")
        listOfIngredientItemAdapter.toJson(writer, value.processedIngredients)
        writer.endObject()
    }
}

/*
 * Converts PlaceSuggestions to and from a JSON object whose only known key is predictions. Each
 * list element is handed to whatever Prediction adapter the Moshi instance supplies. This goes
 * through a List<Prediction> adapter that is built once, in the constructor.
 */
package be.garmevik.collectandgo.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaceSuggestionsJsonAdapter(moshi: Moshi) : JsonAdapter<PlaceSuggestions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("predictions")
    /**
     * Types.newParameterizedType keeps the element type, which a plain List class would lose to
     * erasure.
     */
    private val listOfPredictionAdapter: JsonAdapter<List<Prediction>> = moshi.adapter<List<Prediction>>(Types.newParameterizedType(List::class.java, Prediction::class.java), emptySet(), "predictions")

    override fun toString(): String {
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("PlaceSuggestions").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): PlaceSuggestions {
        var predictions: List<Prediction>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Only index 0 can match, since options holds one name; any other key is skipped
            // together with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An empty array yields an empty list, but "predictions": null throws.
                0 -> predictions = listOfPredictionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("predictions", "predictions", reader)
            }
        }
        reader.endObject()
        // For example, {} arrives here with predictions still null and fails as a missing
        // property.
        return PlaceSuggestions(predictions?: throw Util.missingProperty("predictions", "predictions", reader))
    }

    override fun toJson(writer: JsonWriter, value: PlaceSuggestions?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("predictions")
        listOfPredictionAdapter.toJson(writer, value.predictions)

        writer.endObject()
    }
}

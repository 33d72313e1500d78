/*
 * Converts Prediction to and from JSON with Moshi, handing the single structured_formatting field
 * to the PredictionFormat adapter from the same Moshi instance. fromJson scans the object's names,
 * keeps the structured_formatting value, skips all other keys, and throws if that value is null or
 * absent; toJson writes only that one key.
 */
package be.garmevik.collectandgo.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PredictionJsonAdapter(moshi: Moshi) : JsonAdapter<Prediction>() {
    /**
     * selectName returns the position in this list, so 0 means structured_formatting and -1 means
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "structured_formatting"
    )
    private val predictionFormatAdapter: JsonAdapter<PredictionFormat> =
        moshi.adapter(
            PredictionFormat::class.java, emptySet(), "structured_formatting"
        )

    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(")
            append("Prediction")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Prediction {
        var structuredFormatting: PredictionFormat? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here at once; a repeated key overwrites the earlier value.
                0 -> structuredFormatting = predictionFormatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "structured_formatting",
                        "structured_formatting", reader
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Dropping both the name and its value keeps the reader positioned on the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input such as {"a":1}, structuredFormatting is still null here, so missingProperty
        // throws.
        return Prediction(
            structured_formatting = structuredFormatting
                ?: throw Util.missingProperty(
                    "structured_formatting",
                    "structured_formatting", reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value: Prediction?) {
        // Null is rejected here because nullSafe() deals with null before this adapter is reached.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("structured_formatting")
        predictionFormatAdapter.toJson(writer, value.structured_formatting)
        writer.endObject()
    }
}

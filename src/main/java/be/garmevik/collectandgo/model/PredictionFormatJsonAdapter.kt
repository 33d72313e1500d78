package be.garmevik.collectandgo.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter producing and reading PredictionFormat instances.
 *
 * To parse json into a custom object,
 * we can use the JsonReader.Options to make a searchable datastructure containing the names of the fields we want to parse.
 * each optionvalue will than be mapped to an index. The passed options are searched for the selectedNames.field1 = index 0, selectedNames.field2 = index 1,...
 * For each index, a jsonAdapter is selected in order to parse the input to an object.
 * each name of key, has to correspond to a field in the json.
 *
 * reader.selectName(options) looks inside the options for a key that corresponds to the next value it can parse of the reader.
 * If found,the index is returned. If not found, -1 is returned. Based on this we choose the adapter we need.
 *
 * Reader.skipName and Reader.skipValue will skip the name and value of the next key, value. This can be useful for unknown fields.
 *
 * json fields can be in a different order than the fields of the object here.
 *
 * I can read the desired values and map them directly to the object fields.
 *
 */
class PredictionFormatJsonAdapter(moshi: Moshi) : JsonAdapter<PredictionFormat>() {
    /**
     * Index order here must match the when branches in fromJson: 0 main_text, 1 secondary_text, 2
     * main_text_matched_substrings.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "main_text",
        "secondary_text",
        "main_text_matched_substrings"
    )
    /**
     * One String adapter serves both text fields; the name argument only labels errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "main_text"
    )
    private val listOfMatchedSubstringAdapter: JsonAdapter<List<MatchedSubstring>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MatchedSubstring::class.java
            ), emptySet(), "main_text_matched_substrings"
        )

    override fun toString(): String {
        // Capacity 38 is a size hint for the builder; the result is always
        // "GeneratedJsonAdapter(PredictionFormat)".
        return buildString(38) {
            append("GeneratedJsonAdapter(")
            append("PredictionFormat")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): PredictionFormat {
        // Nullable locals stay null until their key is seen, so a missing key can be told apart
        // after the loop.
        var mainText: String? = null
        var secondaryText: String? = null
        var mainTextMatchedSubstrings: List<MatchedSubstring>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here, while an absent key is rejected after
                // the loop.
                0 -> mainText = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "main_text",
                        "main_text", reader
                    )

                1 -> secondaryText = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "secondary_text",
                        "secondary_text", reader
                    )

                2 -> mainTextMatchedSubstrings = listOfMatchedSubstringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "main_text_matched_substrings",
                        "main_text_matched_substrings", reader
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both name and value must be skipped to keep the reader positioned on the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        // endObject runs before the missing checks, so the whole object is consumed even when one
        // of them throws.
        reader.endObject()
        return PredictionFormat(
            main_text = mainText ?: throw Util.missingProperty("main_text", "main_text", reader),
            secondary_text = secondaryText
                ?: throw Util.missingProperty(
                    "secondary_text",
                    "secondary_text",
                    reader
                ),
            main_text_matched_substrings = mainTextMatchedSubstrings
                ?: throw Util.missingProperty(
                    "main_text_matched_substrings",
                    "main_text_matched_substrings", reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value: PredictionFormat?) {
        // This adapter never writes null itself; callers needing null must wrap it with
        // nullSafe().
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys are written in fixed order, which fromJson does not depend on.
        writer.name("main_text")
        stringAdapter.toJson(writer, value.main_text)
        writer.name("secondary_text")
        stringAdapter.toJson(writer, value.secondary_text)
        writer.name("main_text_matched_substrings")
        listOfMatchedSubstringAdapter.toJson(writer, value.main_text_matched_substrings)
        writer.endObject()
    }
}

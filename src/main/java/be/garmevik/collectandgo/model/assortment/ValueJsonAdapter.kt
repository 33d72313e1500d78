/*
 * Maps a Value to and from a JSON object with one "value" key, using Moshi's String adapter for
 * the contents. fromJson ignores unknown keys but throws if "value" is null or absent. toJson
 * writes the single key and refuses a null Value.
 */
package be.garmevik.collectandgo.model.assortment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValueJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Value>() {

    private val options: JsonReader.Options = JsonReader.Options.of("value")

    /**
     * The String adapter is built once per instance of this adapter and is used for both reading
     * and writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(),
    "value")

    override fun toString(): String = StringBuilder(27).apply {
        append("GeneratedJsonAdapter(").append("Value").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): Value {
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The error label "value_" differs from the JSON name "value"; both are passed so
                // that the failure message names the property and the key.
                0 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader)
                -1 -> reader.run { skipName(); skipValue() }
                else -> { }
            }
        }
        reader.endObject()
        // For example, {"value":"x","other":1} gives Value("x") after "other" has been skipped,
        // while {} throws missingProperty.
        return Value(
            value = value ?: throw Util.missingProperty("value_", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Value?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }

}

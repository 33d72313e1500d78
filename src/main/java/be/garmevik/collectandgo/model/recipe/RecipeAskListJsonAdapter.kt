/*
 * Reads and writes RecipeAskList as a JSON object with two required string keys, "beverage" and
 * "type", both handled by a single String adapter. fromJson collects values into nullable locals
 * while skipping unrecognised keys, and constructs the object only after the JSON object closes,
 * throwing if either key was absent. toJson writes beverage first, then type.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecipeAskListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecipeAskList>() {
    /**
     * selectName maps "beverage" to 0, "type" to 1 and any other key to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("beverage", "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "beverage")

    override fun toString(): String = "GeneratedJsonAdapter(" + "RecipeAskList" + ")"

    override fun fromJson(reader: JsonReader): RecipeAskList {
        var beverage: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a known key fails immediately rather than being treated as
                    // absent.
                    beverage = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("beverage", "beverage", reader)
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {"type":"x"}, the loop ends with beverage still null, so construction throws
        // missingProperty for "beverage".
        return RecipeAskList(
            beverage = beverage ?: throw Util.missingProperty("beverage", "beverage", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RecipeAskList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("beverage")
        stringAdapter.toJson(writer, value.beverage)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}

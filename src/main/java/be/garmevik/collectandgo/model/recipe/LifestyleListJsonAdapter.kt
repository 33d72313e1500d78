/*
 * Reads and writes LifestyleList as a JSON object with three required string keys, all decoded and
 * encoded by one shared String adapter. fromJson accepts the keys in any order and skips unknown
 * ones, collecting values into nullable locals. Only after endObject does it check that each key
 * was present, so a missing key fails with missingProperty while an explicit null fails earlier
 * with unexpectedNull. toJson always writes the keys in the fixed order code,
 * compliantWithLifestyle, name.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LifestyleListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LifestyleList>() {
    /**
     * Positions in this list drive the when branches: "code" is 0, "compliantWithLifestyle" is 1
     * and "name" is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code",
        "compliantWithLifestyle", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "code")

    override fun toString(): String = "GeneratedJsonAdapter(" + "LifestyleList" + ")"

    override fun fromJson(reader: JsonReader): LifestyleList {
        // Each local stays null until its key appears; if a key repeats, the last value wins.
        var code: String? = null
        var compliantWithLifestyle: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                        reader)
                }
                1 -> {
                    compliantWithLifestyle = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("compliantWithLifestyle", "compliantWithLifestyle",
                                reader)
                }
                2 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so an object lacking both code and name reports code
        // as missing.
        return LifestyleList(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            compliantWithLifestyle = compliantWithLifestyle ?: throw
                    Util.missingProperty("compliantWithLifestyle",
                "compliantWithLifestyle", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LifestyleList?) {
        // Null input throws instead of writing JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("compliantWithLifestyle")
        stringAdapter.toJson(writer, value.compliantWithLifestyle)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}

/*
 * Converts LoginBody to and from a one-key JSON object. It builds the result with the plain
 * constructor, because the only property has no default, so no mask or reflective lookup is
 * needed.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("accessToken")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "accessToken")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("LoginBody").append(')')
    }

    override fun fromJson(reader: JsonReader): LoginBody {
        var accessToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Both an explicit null here and an absent key after endObject are errors, since
                // accessToken is non-null.
                0 -> accessToken = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("accessToken", "accessToken", reader)

                -1 -> {
                    // Any other key, for which selectName gave -1, is dropped together with its
                    // value, so parsing resumes at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LoginBody(
            accessToken ?: throw Util.missingProperty("accessToken", "accessToken", reader)
        )
    }

    /**
     * A null LoginBody is rejected with NullPointerException instead of being written as JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value: LoginBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        this.stringAdapter.toJson(writer, value.accessToken)
        writer.endObject()
    }
}

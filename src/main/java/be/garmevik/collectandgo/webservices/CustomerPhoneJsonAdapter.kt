/*
 * Converts CustomerPhone to and from a two-member JSON object. fromJson collects country and
 * number into locals and builds the phone once the object closes. Both names use one string
 * adapter and map to identically named properties.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CustomerPhoneJsonAdapter(moshi: Moshi) : JsonAdapter<CustomerPhone>() {
    private val options: JsonReader.Options = JsonReader.Options.of("country", "number")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "country")

    override fun toString(): String = "GeneratedJsonAdapter(CustomerPhone)"

    override fun fromJson(reader: JsonReader): CustomerPhone {
        var country: String? = null
        var number: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key holding JSON null fails at once, a repeated key keeps its last value, and
            // unknown keys are skipped along with their value.
            when (reader.selectName(options)) {
                0 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country",
                        reader)
                1 -> number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Either key missing from the object throws here instead of producing a phone with absent
        // parts.
        return CustomerPhone(country = country ?: throw Util.missingProperty("country", "country", reader), number =
        number ?: throw Util.missingProperty("number", "number", reader))
    }

    /**
     * Writes country then number; null input has to be wrapped with nullSafe instead.
     */
    override fun toJson(writer: JsonWriter, value: CustomerPhone?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("number")
        stringAdapter.toJson(writer, value.number)
        writer.endObject()
    }
}

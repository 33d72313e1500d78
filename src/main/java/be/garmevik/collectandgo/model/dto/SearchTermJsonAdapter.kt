/*
 * Converts SearchTerm values to and from JSON objects holding a term string and a frequency
 * integer, using Moshi's streaming reader and writer. Field values go through adapters obtained
 * from the Moshi instance at construction. Keys are matched against an options table whose order
 * defines the indices handled in fromJson. Reading skips unknown keys but fails when either field
 * is null or absent, and writing rejects a null SearchTerm.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchTermJsonAdapter(moshi: Moshi) : JsonAdapter<SearchTerm>() {
    /**
     * Order matters: selectName returns 0 for term and 1 for frequency, which are the indices the
     * when branches below expect.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("term", "frequency")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        setOf(),
        "term"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        setOf(),
        "frequency"
    )
    override fun toString(): String = ("GeneratedJsonAdapter(" + "SearchTerm" + ")")
    override fun fromJson(reader: JsonReader): SearchTerm {
        // Both stay null until their key is read, and a repeated key keeps its last value.
        var result0: String? = null
        var result1: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result0 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("term", "term", reader)
                1 -> result1 = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("frequency", "frequency", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only after the whole object is consumed, so {"term":"a"} fails on
        // frequency.
        return SearchTerm(
                
                    term = result0
                    ?: throw Util.missingProperty("term", "term", reader),
                    frequency = result1
                    ?: throw Util.missingProperty("frequency", "frequency", reader)
                
                )
    }
    override fun toJson(writer: JsonWriter, value: SearchTerm?): Unit {
        if (value== null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("term")
        stringAdapter.toJson(writer, value.term)
        writer.name("frequency")
        intAdapter.toJson(writer, value.frequency)
        writer.endObject()
    }
}

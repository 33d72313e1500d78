/*
 * Reads and writes SearchEntry as a JSON object whose single key "entry" holds an array of
 * SearchTerm objects. The constructor prepares the options table and a list adapter from the given
 * Moshi instance, and fromJson and toJson use only those two fields.
 */
package be.garmevik.collectandgo.model.dto

/**
 * Moshi adapter for [SearchEntry].
 */
class SearchEntryJsonAdapter : com.squareup.moshi.JsonAdapter<SearchEntry> {
    private val options: com.squareup.moshi.JsonReader.Options

    private val listOfSearchTermAdapter: com.squareup.moshi.JsonAdapter<List<SearchTerm>>

    constructor(moshi: com.squareup.moshi.Moshi) {
        // The JSON key is "entry" while the property is entrys, which is why the error calls below
        // pass both names.
        options = com.squareup.moshi.JsonReader.Options.of("entry")
        // Built as the parameterized type List<SearchTerm>, so Moshi decodes each array element
        // with its adapter for SearchTerm.
        listOfSearchTermAdapter =
            moshi.adapter(
                com.squareup.moshi.Types
                    .newParameterizedType(
                        List::class.java,
                        SearchTerm::class.java,
                    ),
                kotlin.collections.emptySet(),
                "entrys",
            )
    }

    /**
     * The capacity 33 is 21 characters for "GeneratedJsonAdapter(", 11 for "SearchEntry" and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String =
        buildString(33) {
            append("GeneratedJsonAdapter(").append("SearchEntry").append(')')
        }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): SearchEntry {
        var entrys: List<SearchTerm>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for "entry" is rejected, while an empty array gives an empty
                    // list.
                    entrys =
                        listOfSearchTermAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util
                            .unexpectedNull("entrys", "entry", reader)
                }
            }
        }
        reader.endObject()
        // A missing "entry" key throws missingProperty. Unknown keys were already skipped in the
        // loop.
        return SearchEntry(
            entrys ?: throw com.squareup.moshi.internal.Util
                .missingProperty("entrys", "entry", reader),
        )
    }

    override fun toJson(
        writer: com.squareup.moshi.JsonWriter,
        value: SearchEntry?,
    ) {
        // Writing a null SearchEntry is refused; callers must wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entry")
        listOfSearchTermAdapter.toJson(writer, value.entrys)
        writer.endObject()
    }
}

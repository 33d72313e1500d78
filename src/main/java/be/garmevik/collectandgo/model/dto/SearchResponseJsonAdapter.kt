/*
 * Reads and writes SearchResponse as a JSON object with one key, "suggestionView", holding an
 * array of SearchEntry objects. The constructor builds the options table and a list adapter once,
 * and fromJson and toJson reuse them. Decoding therefore nests three levels: response, then
 * entries, then terms.
 */
package be.garmevik.collectandgo.model.dto

/**
 * Moshi adapter for [SearchResponse].
 */
class SearchResponseJsonAdapter : com.squareup.moshi.JsonAdapter<SearchResponse> {
    private val options: com.squareup.moshi.JsonReader.Options

    private val listOfSearchEntryAdapter: com.squareup.moshi.JsonAdapter<List<SearchEntry>>

    constructor(moshi: com.squareup.moshi.Moshi) {
        // Here the JSON key and the property share the name suggestionView.
        options = com.squareup.moshi.JsonReader.Options.of("suggestionView")
        // Moshi resolves SearchEntry through its @JsonClass annotation, which looks up
        // SearchEntryJsonAdapter, so each array element is decoded by that adapter.
        listOfSearchEntryAdapter =
            moshi.adapter(
                com.squareup.moshi.Types
                    .newParameterizedType(
                        List::class.java,
                        SearchEntry::class.java,
                    ),
                kotlin.collections.emptySet(),
                "suggestionView",
            )
    }

    /**
     * The capacity 36 is 21 characters for "GeneratedJsonAdapter(", 14 for "SearchResponse" and 1
     * for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("SearchResponse").append(')')
        }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): SearchResponse {
        var suggestionView: List<SearchEntry>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for "suggestionView" is rejected, while an empty array yields an
                    // empty list.
                    suggestionView =
                        listOfSearchEntryAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util
                            .unexpectedNull("suggestionView", "suggestionView", reader)
                }
            }
        }
        reader.endObject()
        // A response lacking "suggestionView" throws missingProperty instead of producing an empty
        // result.
        return SearchResponse(
            suggestionView ?: throw com.squareup.moshi.internal.Util
                .missingProperty("suggestionView", "suggestionView", reader),
        )
    }

    override fun toJson(
        writer: com.squareup.moshi.JsonWriter,
        value: SearchResponse?,
    ) {
        // A null response is refused; callers must use nullSafe to write null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("suggestionView")
        listOfSearchEntryAdapter.toJson(writer, value.suggestionView)
        writer.endObject()
    }
}

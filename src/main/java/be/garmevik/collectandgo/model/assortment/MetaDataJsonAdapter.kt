/*
 * Reads and writes MetaData as an object with one required list of strings. Unknown keys are
 * skipped, and an absent or null list fails.
 */
package be.garmevik.collectandgo.model.assortment

/**
 * Moshi adapter for [MetaData]: the one "spellcheck" list of strings, required.
 */
class MetaDataJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<MetaData>() {
    /**
     * The position in this list is the index selectName returns: 0 means spellcheck.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("spellcheck")

    /**
     * The field name is only passed along for Moshi's error messages.
     */
    private val listOfStringAdapter: com.squareup.moshi.JsonAdapter<List<String>> =
        moshi.adapter(
            com.squareup.moshi.Types.newParameterizedType(List::class.java, String::class.java),
            kotlin.collections.emptySet(),
            "spellcheck",
        )

    override fun toString(): String = "GeneratedJsonAdapter(MetaData)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): MetaData {
        var spellcheck: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means an unknown key, so extra fields are ignored. If spellcheck appears twice,
            // the last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> spellcheck = listOfStringAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("spellcheck", "spellcheck", reader)
            }
        }
        reader.endObject()
        // For example, {"spellcheck":["a"],"x":1} gives MetaData(["a"]), while {} throws
        // missingProperty.
        return MetaData(spellcheck ?: throw com.squareup.moshi.internal.Util.missingProperty("spellcheck", "spellcheck", reader))
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: MetaData?) {
        if (value == null) {
            // A null MetaData is refused. A nullSafe() wrapper writes it as JSON null instead.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spellcheck")
        listOfStringAdapter.toJson(writer, value.spellcheck)
        writer.endObject()
    }
}

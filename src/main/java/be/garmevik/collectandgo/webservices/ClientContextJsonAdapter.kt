/*
 * Hand-written Moshi adapters for ClientContext and ClientContextXtra. Both read and write the
 * same one-field object {"client": ...} through two shared helpers. Reading skips every other key
 * and falls back to the data class default when no client is read.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Reads the "client" field of a client context; a missing one keeps the default. */
private fun JsonReader.readClient(stringAdapter: JsonAdapter<String>): String? {
    // This stays null unless a "client" key is read, which is how the adapters know to use the
    // default.
    var client: String? = null
    beginObject()
    while (hasNext()) {
        when (selectName(JsonReader.Options.of("client"))) {
            0 -> client = stringAdapter.fromJson(this)
            else -> {
                // An unknown key needs both its name and its value skipped, or the reader falls
                // out of step.
                skipName()
                skipValue()
            }
        }
    }
    endObject()
    // If "client" appears more than once, the last value is kept.
    return client
}

private fun JsonWriter.writeClient(client: String, stringAdapter: JsonAdapter<String>) {
    beginObject()
    name("client")
    stringAdapter.toJson(this, client)
    endObject()
}

internal class ClientContextJsonAdapter(moshi: Moshi) : JsonAdapter<ClientContext>() {
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)

    /**
     * E.g. {} or {"other": 1} gives ClientContext(), whose client is Environment.xtraClient.
     */
    override fun fromJson(reader: JsonReader) = reader.readClient(stringAdapter)?.let { ClientContext(it) } ?: ClientContext()

    override fun toJson(writer: JsonWriter, value: ClientContext?) {
        // A null value is rejected here; an adapter wrapped with nullSafe() writes JSON null
        // instead.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.writeClient(value.client, stringAdapter)
    }
}

internal class ClientContextXtraJsonAdapter(moshi: Moshi) : JsonAdapter<ClientContextXtra>() {
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)

    /**
     * Uses the same fallback as above, this time to ClientContextXtra's default.
     */
    override fun fromJson(reader: JsonReader) = reader.readClient(stringAdapter)?.let { ClientContextXtra(it) } ?: ClientContextXtra()

    override fun toJson(writer: JsonWriter, value: ClientContextXtra?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.writeClient(value.client, stringAdapter)
    }
}

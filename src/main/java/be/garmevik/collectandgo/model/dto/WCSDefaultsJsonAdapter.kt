/*
 * Converts WCSDefaults to and from a JSON object with one recognised key, "defaultCatalogs", and
 * hands the list itself to an adapter that Moshi supplies for List<DefaultCatalog>. fromJson reads
 * the object as a stream and skips every other key. It builds WCSDefaults only after endObject, so
 * a key that is missing or null fails the whole read. toJson writes back only that one key.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WCSDefaultsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WCSDefaults>() {
  /**
   * selectName matches against this table, returning 0 for "defaultCatalogs" and -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("defaultCatalogs")

  private val listOfDefaultCatalogAdapter: JsonAdapter<List<DefaultCatalog>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      DefaultCatalog::class.java), emptySet(), "defaultCatalogs")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("WCSDefaults").append(')') }

  override fun fromJson(reader: JsonReader): WCSDefaults {
    var defaultCatalogs: List<DefaultCatalog>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here. If the key repeats, the last value read wins.
        0 -> defaultCatalogs = listOfDefaultCatalogAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("defaultCatalogs", "defaultCatalogs", reader)
        -1 -> {
          // Both the unknown name and its value must be consumed, or the next hasNext/selectName
          // would read the wrong token.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key reaches this point as null and throws missingProperty. The empty list [] is
    // accepted.
    return WCSDefaults(
        defaultCatalogs = defaultCatalogs ?: throw Util.missingProperty("defaultCatalogs",
        "defaultCatalogs", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WCSDefaults?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("defaultCatalogs")
    listOfDefaultCatalogAdapter.toJson(writer, value.defaultCatalogs)
    writer.endObject()
  }
}

/*
 * Reads and writes FacetEntry as a JSON object with the keys count, label and value. fromJson
 * streams the object's names and matches each one by index against options. Only after endObject
 * does it check that label and value arrived and build the entry. toJson writes the three keys in
 * a fixed order.
 */
package be.garmevik.collectandgo.model.assortment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FacetEntryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FacetEntry>() {
  /**
   * selectName returns a position in this list, so the when branches 0, 1 and 2 in fromJson must
   * keep this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("count", "label", "value")

  /**
   * count accepts JSON null. label and value use stringAdapter, and fromJson rejects a null for
   * either of them.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "count")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("FacetEntry").append(')') }

  public override fun fromJson(reader: JsonReader): FacetEntry {
    var count: String? = null
    var label: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> count = nullableStringAdapter.fromJson(reader)
        // A label that is present but null fails here with unexpectedNull. A label that is missing
        // fails later, with missingProperty, when the entry is built.
        1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)
        2 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and its value are both consumed, so the reader stays positioned on the next
          // key, whatever the skipped value holds.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only after the whole object has been consumed. A key that appears again overwrites
    // the value read earlier.
    return FacetEntry(
        count = count,
        label = label ?: throw Util.missingProperty("label", "label", reader),
        value = value ?: throw Util.missingProperty("value_", "value", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: FacetEntry?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    nullableStringAdapter.toJson(writer, value.count)
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}

/*
 * Reads and writes TotalAdjustment as a JSON object with "currency" and "value" keys. Both are
 * required. A key that is present with null fails with unexpectedNull, and a key that is absent
 * fails with missingProperty after the object ends. Unknown keys are skipped. Both fields are read
 * through one string adapter.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TotalAdjustmentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TotalAdjustment>() {
  /**
   * Index 0 is "currency" and index 1 is "value", matching the when cases in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currency")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("TotalAdjustment").append(')')
  }

  override fun fromJson(reader: JsonReader): TotalAdjustment {
    var currency: String? = null
    // Error messages for this field report the property name "value_" and the JSON name "value".
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
            "currency", reader)
        1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are checked for null before the plain constructor is called, because neither
    // field has a default.
    return TotalAdjustment(
        currency ?: throw Util.missingProperty("currency", "currency", reader),
        value_ ?: throw Util.missingProperty("value_", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TotalAdjustment?) {
    // Null values are rejected; writing a nullable value needs the adapter wrapped with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    stringAdapter.toJson(writer, value.currency)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}

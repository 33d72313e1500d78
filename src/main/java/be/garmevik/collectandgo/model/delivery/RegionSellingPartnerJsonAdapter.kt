/*
 * Converts RegionSellingPartner to and from a JSON object with a single sellingPartnerId key.
 * fromJson keeps the last value seen for that key, skips any other key along with its value, and
 * builds the instance once the object closes; toJson writes the one key back.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegionSellingPartnerJsonAdapter(moshi: Moshi) : JsonAdapter<RegionSellingPartner>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sellingPartnerId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sellingPartnerId")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("RegionSellingPartner").append(')') }

  override fun fromJson(reader: JsonReader): RegionSellingPartner {
    var sellingPartnerId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull here, while a key that never appears is
        // caught after the loop by missingProperty, so the two failures report differently.
        0 -> sellingPartnerId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("sellingPartnerId", "sellingPartnerId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RegionSellingPartner(sellingPartnerId ?:
        throw Util.missingProperty("sellingPartnerId", "sellingPartnerId", reader))
  }

  override fun toJson(writer: JsonWriter, value: RegionSellingPartner?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sellingPartnerId")
    stringAdapter.toJson(writer, value.sellingPartnerId)
    writer.endObject()
  }
}

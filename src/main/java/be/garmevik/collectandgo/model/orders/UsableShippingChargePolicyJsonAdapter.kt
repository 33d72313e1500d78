/*
 * Reads and writes UsableShippingChargePolicy as a JSON object with the keys name, type and
 * uniqueID, each a required non-null string. fromJson collects each key into a local nullable
 * variable. It rejects an explicit null as soon as it is read, rejects a missing key only after
 * the object closes, and skips unknown keys. toJson writes the three keys in a fixed order. One
 * string adapter serves all three fields, and the indexes in options must stay in step with the
 * when branches.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UsableShippingChargePolicyJsonAdapter(
  moshi: Moshi,
): JsonAdapter<UsableShippingChargePolicy>() {
  /**
   * selectName returns 0, 1 or 2 in this order, or -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "type", "uniqueID")

  /**
   * This one String adapter is reused for type and uniqueID, not only for name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("UsableShippingChargePolicy").append(')') }

  override fun fromJson(reader: JsonReader): UsableShippingChargePolicy {
    var name: String? = null
    var type: String? = null
    var uniqueID: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader)
          // A key present with JSON null fails here with its name, so {"name": null} throws before
          // any later keys are read.
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        1 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        2 -> {
          uniqueID = stringAdapter.fromJson(reader)
          if (uniqueID == null) {
            throw Util.unexpectedNull("uniqueID", "uniqueID", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key never seen leaves its variable null, so {"name":"a","type":"b"} fails here on uniqueID
    // after the whole object has been consumed.
    return UsableShippingChargePolicy(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        uniqueID = uniqueID ?: throw Util.missingProperty("uniqueID", "uniqueID", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: UsableShippingChargePolicy?) {
    // Only the value itself is checked, because its three properties are non-null by the data
    // class.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("uniqueID")
    stringAdapter.toJson(writer, value.uniqueID)
    writer.endObject()
  }
}

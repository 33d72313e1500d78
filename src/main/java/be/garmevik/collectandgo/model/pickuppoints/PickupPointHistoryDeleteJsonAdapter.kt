/*
 * Reads and writes PickupPointHistoryDelete as a JSON object whose single flag sits under
 * "isHOPDeleted", while the Kotlin property is called isDeleted. fromJson walks the keys, takes
 * the flag from option 0, and requires it to be present and non-null. toJson emits just that key.
 */
package be.garmevik.collectandgo.model.pickuppoints

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
class PickupPointHistoryDeleteJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PickupPointHistoryDelete>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isHOPDeleted")

  /**
   * The last argument is only the property name that Moshi puts into error reports.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isDeleted")

  /**
   * 46 = 21 for the prefix, 24 for "PickupPointHistoryDelete" and 1 for ')'.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("PickupPointHistoryDelete").append(')')
  }

  override fun fromJson(reader: JsonReader): PickupPointHistoryDelete {
    var isDeleted: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // Both names go into the error, so it points at the Kotlin property and at the JSON key; a
        // repeated key lets the last value win.
        0 -> isDeleted = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isDeleted", "isHOPDeleted", reader)
      }
    }
    reader.endObject()
    // A missing flag throws rather than defaulting to false, so every parsed instance reflects a
    // value actually sent.
    return PickupPointHistoryDelete(
        isDeleted = isDeleted ?: throw Util.missingProperty("isDeleted",
            "isHOPDeleted", reader)
      )
  }

  @Suppress("RedundantOverride")
  override fun toJson(writer: JsonWriter, value: PickupPointHistoryDelete?) {
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("isHOPDeleted")
      booleanAdapter.toJson(writer, value.isDeleted)
      writer.endObject()
  }
}

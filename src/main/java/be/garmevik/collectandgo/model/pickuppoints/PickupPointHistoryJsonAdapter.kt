/*
 * Maps JSON objects with a "hop_history" array to PickupPointHistory and back, delegating each
 * array element to the HistoryItem adapter obtained from Moshi. Parsing consumes the whole object,
 * skipping foreign keys, and only then insists that the array was present. Writing always emits
 * the array under "hop_history".
 */
package be.garmevik.collectandgo.model.pickuppoints

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
class PickupPointHistoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PickupPointHistory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("hop_history")

  /**
   * Built once per adapter instance from a List<HistoryItem> parameterized type, so element
   * conversion follows the adapter Moshi resolves for HistoryItem.
   */
  private val listOfHistoryItemAdapter: JsonAdapter<List<HistoryItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HistoryItem::class.java),
          emptySet(), "historyList")

  /**
   * 40 characters: 21 for the prefix, 18 for "PickupPointHistory" and 1 for ')'.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PickupPointHistory").append(')')
  }

  override fun fromJson(reader: JsonReader): PickupPointHistory {
    var historyList: List<HistoryItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null array throws here; if the key repeats, the last occurrence wins.
        0 -> historyList = listOfHistoryItemAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("historyList", "hop_history", reader)
      }
    }
    reader.endObject()
    // Reaching this point without having seen "hop_history" raises a missing-property error naming
    // both historyList and the JSON key.
    return PickupPointHistory(
        historyList = historyList ?: throw Util.missingProperty("historyList",
            "hop_history", reader)
      )
  }

  @Suppress("RedundantOverride")
  override fun toJson(writer: JsonWriter, value: PickupPointHistory?) {
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("hop_history")
      listOfHistoryItemAdapter.toJson(writer, value.historyList)
      writer.endObject()
  }
}

/*
 * Converts between PickupPointFallBackDataList and a JSON object holding a "fallbackHops" array,
 * handing each array element to the PickupPointFallBackData adapter that Moshi supplies. fromJson
 * scans the object key by key, keeps only the known key, and builds the value once the object has
 * closed. toJson writes that single key back inside a new object.
 */
package be.garmevik.collectandgo.model.pickuppoints

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
class PickupPointFallBackDataListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PickupPointFallBackDataList>() {
  /**
   * Lookup table for selectName: the key "fallbackHops" gets index 0, and any other key gets -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fallbackHops")

  private val listOfPickupPointFallBackDataAdapter:
      JsonAdapter<List<PickupPointFallBackData>> =
          moshi.adapter(Types.newParameterizedType(List::class.java,
            PickupPointFallBackData::class.java), emptySet(), "fallbackHops")

  /**
   * Capacity 49 is the exact label length: 21 for "GeneratedJsonAdapter(", 27 for the class name
   * and 1 for ')'.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("PickupPointFallBackDataList").append(')')
  }

  override fun fromJson(reader: JsonReader): PickupPointFallBackDataList {
    var fallbackHops: List<PickupPointFallBackData>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the next selectName call would find
          // the reader sitting on a value instead of a key.
          reader.skipValue()
        }
        // If the key repeats, the later occurrence overwrites the earlier one; an empty array is
        // accepted, but an explicit JSON null throws.
        0 -> fallbackHops =
            listOfPickupPointFallBackDataAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("fallbackHops", "fallbackHops", reader)
      }
    }
    reader.endObject()
    // This check runs only after endObject, so an object that never had the key fails with a
    // missing-property error instead of yielding a null list.
    return PickupPointFallBackDataList(
        fallbackHops = fallbackHops ?: throw Util.missingProperty("fallbackHops",
            "fallbackHops", reader)
      )
  }

  @Suppress("RedundantOverride")
  override fun toJson(writer: JsonWriter, value: PickupPointFallBackDataList?) {
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("fallbackHops")
      listOfPickupPointFallBackDataAdapter.toJson(writer, value.fallbackHops)
      writer.endObject()
  }
}

/*
 * Translates a JSON object carrying a "searchplace" array into SearchPlacesResponse and back, with
 * list elements handled by the Moshi adapter for PickupPointData. fromJson loops over keys until
 * hasNext is false, drops unknown ones, and fails if the array is null or never appeared. toJson
 * writes the one array key inside a new object.
 */
package be.garmevik.collectandgo.model.pickuppoints

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
class SearchPlacesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchPlacesResponse>() {
  /**
   * Index 0 matches "searchplace"; selectName returns -1 for every other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("searchplace")

  private val listOfPickupPointDataAdapter: JsonAdapter<List<PickupPointData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PickupPointData::class.java), emptySet(), "searchplace")

  /**
   * 42 = 21 for the prefix, 20 for "SearchPlacesResponse" and 1 for ')'.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SearchPlacesResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): SearchPlacesResponse {
    var searchplace: List<PickupPointData>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // The JSON key and the Kotlin property share the name "searchplace", so both error
        // arguments are identical.
        0 -> searchplace = listOfPickupPointDataAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("searchplace", "searchplace", reader)
      }
    }
    reader.endObject()
    return SearchPlacesResponse(
        searchplace = searchplace ?:
            throw Util.missingProperty("searchplace", "searchplace", reader)
      )
  }

  @Suppress("RedundantOverride")
  override fun toJson(writer: JsonWriter, value: SearchPlacesResponse?) {
      // Null is refused instead of being written as JSON null; wrapping the adapter with
      // nullSafe() is the route for nullable values.
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("searchplace")
      listOfPickupPointDataAdapter.toJson(writer, value.searchplace)
      writer.endObject()
  }
}

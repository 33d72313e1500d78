/*
 * Converts a Channel to and from a JSON object with the keys "channelIdentifer" and "description",
 * handing each value to the adapter that Moshi supplies for its type. fromJson gathers the keys in
 * any order into nullable locals and builds the Channel only after the whole object is read, so a
 * null or absent key fails the read. toJson always writes the two keys in the same fixed order.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChannelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Channel>() {
  /**
   * The index of each name here is what selectName returns, so 0 must map to the identifier branch
   * and 1 to the description branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("channelIdentifer",
      "description")

  private val channelIdentiferAdapter: JsonAdapter<ChannelIdentifer> =
      moshi.adapter(ChannelIdentifer::class.java, emptySet(), "channelIdentifer")

  private val descriptionAdapter: JsonAdapter<Description> =
      moshi.adapter(Description::class.java, emptySet(), "description")

  /**
   * Capacity 29 is the exact length of the resulting text: 21 characters of prefix, 7 for the type
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Channel").append(')')
      }

  override fun fromJson(reader: JsonReader): Channel {
    var channelIdentifer: ChannelIdentifer? = null
    var description: Description? = null

    reader.beginObject()
    // If a key appears twice, the later value overwrites the earlier one, so the last occurrence
    // wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> channelIdentifer = channelIdentiferAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("channelIdentifer", "channelIdentifer", reader)
        1 -> description = descriptionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("description", "description", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after endObject, so an empty object {} fails on channelIdentifer
    // before description is looked at.
    return Channel(
        channelIdentifer = channelIdentifer ?: throw
            Util.missingProperty("channelIdentifer", "channelIdentifer", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Channel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("channelIdentifer")
    channelIdentiferAdapter.toJson(writer, value.channelIdentifer)
    writer.name("description")
    descriptionAdapter.toJson(writer, value.description)
    writer.endObject()
  }
}

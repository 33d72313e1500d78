/*
 * Moshi adapter for AddContactResponse. It reads userId into primary and addressId into addressId,
 * ignoring other keys, and writes them back under the same keys. Both fields are required, and
 * neither has a default, so the regular constructor is called directly.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddContactResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddContactResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userId",
      "addressId")

  /**
   * One String adapter is shared by both fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "primary")

  /**
   * An explicit null throws unexpectedNull and an absent key throws missingProperty. Each error
   * names both the property primary and its JSON key userId.
   */
  override fun fromJson(reader: JsonReader): AddContactResponse {
    var primary: String? = null
    var addressId: String? = null
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Skipping both name and value keeps the reader aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> primary = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primary",
            "userId", reader)
        1 -> addressId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressId",
            "addressId", reader)
      }
    }
    reader.endObject()
    return AddContactResponse(
        primary = primary ?: throw Util.missingProperty("primary", "userId", reader),
        addressId = addressId ?: throw Util.missingProperty("addressId", "addressId", reader)
    )
  }

  /**
   * primary is written back under the key userId, so output from this method can be read again by
   * fromJson.
   */
  override fun toJson(writer: JsonWriter, value: AddContactResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value.primary)
    writer.name("addressId")
    stringAdapter.toJson(writer, value.addressId)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("AddContactResponse").append(')')
  }
}

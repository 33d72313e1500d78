/*
 * Maps DeleteOrderBody to and from a JSON object with the single key orderItemId. fromJson stores
 * that value when seen, skips every other key and builds the object only after endObject. The key
 * is therefore required and must not be null.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteOrderBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeleteOrderBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orderItemId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orderItemId")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DeleteOrderBody").append(')') }

  override fun fromJson(reader: JsonReader): DeleteOrderBody {
    var orderItemId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If orderItemId appears more than once, the last value read wins. A null value throws at
        // once instead of waiting for the end of the object.
        0 -> {
          orderItemId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderItemId",
              "orderItemId", reader)
        }
        -1 -> {
          // Unknown keys are skipped together with their values so the loop resumes at the next
          // name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeleteOrderBody(
        orderItemId = orderItemId ?: throw Util.missingProperty("orderItemId", "orderItemId",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DeleteOrderBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderItemId")
    stringAdapter.toJson(writer, value.orderItemId)
    writer.endObject()
  }
}

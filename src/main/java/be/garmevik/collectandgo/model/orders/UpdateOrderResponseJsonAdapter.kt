/*
 * Converts UpdateOrderResponse to and from a JSON object whose keys differ from the property
 * names, with three of the four keys carrying an x_ prefix. fromJson reads the keys in any order
 * into local nullable variables, skips unknown keys, and builds the object only after the JSON
 * object is closed. toJson writes all four keys in a fixed order. Both directions use the one
 * options table and the two nullable adapters, so a renamed key must be changed both in options
 * and in toJson.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdateOrderResponseJsonAdapter(
  moshi: Moshi,
): JsonAdapter<UpdateOrderResponse>() {
  /**
   * The index of each name here is what selectName returns, and it must match the when branches in
   * fromJson; for example "orderId" yields 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x_desiredQuantity",
      "x_orderItemId", "orderId", "x_availableQuantity")

  /**
   * Asking for the boxed Integer type gives an adapter that accepts JSON null and returns Kotlin
   * null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "desiredQuantity")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "orderItemId")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("UpdateOrderResponse").append(')') }

  override fun fromJson(reader: JsonReader): UpdateOrderResponse {
    var desiredQuantity: Int? = null
    var orderItemId: String? = null
    var orderId: String? = null
    var availableQuantity: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is absent or null leaves its variable null, and a repeated key keeps the last
        // value read.
        0 -> desiredQuantity = nullableIntAdapter.fromJson(reader)
        1 -> orderItemId = nullableStringAdapter.fromJson(reader)
        2 -> orderId = nullableStringAdapter.fromJson(reader)
        3 -> availableQuantity = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No key is required, so {} yields an UpdateOrderResponse with all four values null.
    return UpdateOrderResponse(
        desiredQuantity = desiredQuantity,
        orderItemId = orderItemId,
        orderId = orderId,
        availableQuantity = availableQuantity,
    )
  }

  override fun toJson(writer: JsonWriter, value: UpdateOrderResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written under their JSON names in this fixed order, whatever order they were read
    // in.
    writer.beginObject()
    writer.name("x_desiredQuantity")
    nullableIntAdapter.toJson(writer, value.desiredQuantity)
    writer.name("x_orderItemId")
    nullableStringAdapter.toJson(writer, value.orderItemId)
    writer.name("orderId")
    nullableStringAdapter.toJson(writer, value.orderId)
    writer.name("x_availableQuantity")
    nullableIntAdapter.toJson(writer, value.availableQuantity)
    writer.endObject()
  }
}

/*
 * Reads and writes UpdateOrderItem as a JSON object. fromJson walks the object's keys against the
 * Options table, keeps each value in a nullable local, skips unknown keys, and builds the item
 * only after endObject. toJson always writes all three keys in the same order. quantity and
 * orderItemId are required and must not be null, while xitem_field2 may be missing or null.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateOrderItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateOrderItem>() {
  /**
   * The positions here are the indices selectName returns, so reordering the names requires
   * reordering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("quantity", "orderItemId",
      "xitem_field2")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "quantity")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "xitem_field2")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("UpdateOrderItem").append(')') }

  public override fun fromJson(reader: JsonReader): UpdateOrderItem {
    var quantity: String? = null
    var orderItemId: String? = null
    var xitem_field2: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> quantity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)
        1 -> orderItemId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderItemId",
            "orderItemId", reader)
        // There is no null check here, so both an explicit null and an absent key leave
        // xitem_field2 null.
        2 -> xitem_field2 = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked only here, so missing keys are reported after the whole object
    // has been consumed.
    return UpdateOrderItem(
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        orderItemId = orderItemId ?: throw Util.missingProperty("orderItemId", "orderItemId", reader),
        xitem_field2 = xitem_field2
    )
  }

  public override fun toJson(writer: JsonWriter, value: UpdateOrderItem?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("quantity")
    stringAdapter.toJson(writer, value.quantity)
    writer.name("orderItemId")
    stringAdapter.toJson(writer, value.orderItemId)
    writer.name("xitem_field2")
    nullableStringAdapter.toJson(writer, value.xitem_field2)
    writer.endObject()
  }
}

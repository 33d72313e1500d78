/*
 * Maps one product entry between JSON and BasketUserListProductItem. The three string fields go
 * through one shared string adapter, and the available flag goes through a boxed Boolean adapter.
 * fromJson fills locals as keys arrive and builds the item only after the object closes, so key
 * order in the input does not matter. toJson writes the four keys in a fixed order.
 */
package be.garmevik.collectandgo.model.basketContext

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BasketUserListProductItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BasketUserListProductItem>() {
  /**
   * Positions 0 to 3 here must match the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "available",
      "itemPartNumber", "productName")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "productId")

  /**
   * The boxed Boolean class is requested so that available can hold null as well as true or false.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "available")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("BasketUserListProductItem").append(')') }

  /**
   * Absent keys stay null, and that includes available, which does not default to false. Duplicate
   * keys keep the last value.
   */
  override fun fromJson(reader: JsonReader): BasketUserListProductItem {
    var productId: String? = null
    var available: Boolean? = null
    var itemPartNumber: String? = null
    var productName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> productId = nullableStringAdapter.fromJson(reader)
        1 -> available = nullableBooleanAdapter.fromJson(reader)
        2 -> itemPartNumber = nullableStringAdapter.fromJson(reader)
        3 -> productName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // An unrecognised key is skipped with its value, so any extra fields the server adds are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BasketUserListProductItem(
        productId = productId,
        available = available,
        itemPartNumber = itemPartNumber,
        productName = productName
    )
  }

  /**
   * A null available reaches the writer as a null value, never as false.
   */
  override fun toJson(writer: JsonWriter, value: BasketUserListProductItem?) {
    // A null product is refused, so callers that may hold null wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    nullableStringAdapter.toJson(writer, value.productId)
    writer.name("available")
    nullableBooleanAdapter.toJson(writer, value.available)
    writer.name("itemPartNumber")
    nullableStringAdapter.toJson(writer, value.itemPartNumber)
    writer.name("productName")
    nullableStringAdapter.toJson(writer, value.productName)
    writer.endObject()
  }
}

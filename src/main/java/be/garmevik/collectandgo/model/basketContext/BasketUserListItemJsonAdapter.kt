/*
 * Converts one shopping-list category between a JSON object and BasketUserListItem. fromJson walks
 * the object's keys, hands each known key to a delegate adapter fetched from Moshi once at
 * construction, and builds the item when the object ends. toJson writes the two fields back in a
 * fixed order.
 */
package be.garmevik.collectandgo.model.basketContext

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BasketUserListItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BasketUserListItem>() {
  /**
   * fromJson's when depends on these positions: 0 is categoryName and 1 is products, so reordering
   * one without the other swaps fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("categoryName",
      "products")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "categoryName")

  /**
   * Elements of the products list may be null, and each element is decoded by whatever adapter
   * Moshi resolves for BasketUserListProductItem.
   */
  private val nullableListOfBasketUserListProductItemAdapter:
      JsonAdapter<List<BasketUserListProductItem?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      BasketUserListProductItem::class.java), emptySet(), "products")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BasketUserListItem").append(')') }

  /**
   * A key missing from the object leaves its field null, and a repeated key overwrites, so the
   * last value wins.
   */
  override fun fromJson(reader: JsonReader): BasketUserListItem {
    var categoryName: String? = null
    var products: List<BasketUserListProductItem?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> categoryName = nullableStringAdapter.fromJson(reader)
        1 -> products = nullableListOfBasketUserListProductItemAdapter.fromJson(reader)
        -1 -> {
          // An unknown key has both its name and its value consumed, so the reader sits on the
          // next key when hasNext runs again.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BasketUserListItem(
        categoryName = categoryName,
        products = products
    )
  }

  /**
   * Null fields are passed to the delegates as they are; whether they show up as JSON null depends
   * on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: BasketUserListItem?) {
    // A null top-level value is rejected rather than written, so callers that may hold null wrap
    // this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("categoryName")
    nullableStringAdapter.toJson(writer, value.categoryName)
    writer.name("products")
    nullableListOfBasketUserListProductItemAdapter.toJson(writer, value.products)
    writer.endObject()
  }
}

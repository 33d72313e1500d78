/*
 * Reads and writes a whole shopping list as a JSON object with five keys. fromJson gathers each
 * recognised key into a local, and the four string fields share one string adapter. listItems goes
 * to Moshi's list adapter for BasketUserListItem, which decodes each category and its products in
 * turn. Unknown keys are skipped, and toJson emits the same five keys in declaration order.
 * Neither method checks content, so every field can come back null.
 */
package be.garmevik.collectandgo.model.basketContext

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BasketUserListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BasketUserList>() {
  /**
   * fromJson's when relies on these positions: 0 listId, 1 identifier, 2 listItems, 3 shopType, 4
   * listType.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("listId", "identifier",
      "listItems", "shopType", "listType")

  /**
   * All four string fields share this one adapter instance.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "listId")

  /**
   * Unlike the products list inside BasketUserListItem, the element type here is declared
   * non-null, though the list itself may be null.
   */
  private val nullableListOfBasketUserListItemAdapter: JsonAdapter<List<BasketUserListItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BasketUserListItem::class.java),
      emptySet(), "listItems")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("BasketUserList").append(')') }

  /**
   * A missing key leaves its field null, and a duplicated key keeps the last value read.
   */
  override fun fromJson(reader: JsonReader): BasketUserList {
    var listId: String? = null
    var identifier: String? = null
    var listItems: List<BasketUserListItem>? = null
    var shopType: String? = null
    var listType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> listId = nullableStringAdapter.fromJson(reader)
        1 -> identifier = nullableStringAdapter.fromJson(reader)
        2 -> listItems = nullableListOfBasketUserListItemAdapter.fromJson(reader)
        3 -> shopType = nullableStringAdapter.fromJson(reader)
        4 -> listType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Consuming both the name and the value of an unrecognised key keeps the reader aligned
          // on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BasketUserList(
        listId = listId,
        identifier = identifier,
        listItems = listItems,
        shopType = shopType,
        listType = listType
    )
  }

  /**
   * Keys are always written in this fixed order, whatever order they were read in. A
   * read-then-write round trip can therefore reorder keys, and it drops any that were skipped.
   */
  override fun toJson(writer: JsonWriter, value: BasketUserList?) {
    // A null list is refused here, so callers that may hold null wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("listId")
    nullableStringAdapter.toJson(writer, value.listId)
    writer.name("identifier")
    nullableStringAdapter.toJson(writer, value.identifier)
    writer.name("listItems")
    nullableListOfBasketUserListItemAdapter.toJson(writer, value.listItems)
    writer.name("shopType")
    nullableStringAdapter.toJson(writer, value.shopType)
    writer.name("listType")
    nullableStringAdapter.toJson(writer, value.listType)
    writer.endObject()
  }
}

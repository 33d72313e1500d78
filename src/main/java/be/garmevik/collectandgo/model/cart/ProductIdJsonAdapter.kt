/*
 * Converts ProductId to and from a JSON object with a numeric productId and a string shopId.
 * fromJson matches the object's names against one Options table, fills local holders, skips
 * unknown names, and builds ProductId only once the object is closed. toJson writes both fields in
 * a fixed order. The two delegate adapters are looked up once at construction and reused for every
 * call.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductIdJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductId>() {
  /**
   * The index order here matches the when branches in fromJson: 0 is productId and 1 is shopId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "shopId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "productId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "shopId")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ProductId").append(')') }

  public override fun fromJson(reader: JsonReader): ProductId {
    var productId: Long? = null
    var shopId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here, while an absent key fails only after the loop.
        0 -> productId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)
        1 -> shopId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shopId", "shopId",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductId(
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
        shopId = shopId ?: throw Util.missingProperty("shopId", "shopId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: ProductId?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    longAdapter.toJson(writer, value.productId)
    writer.name("shopId")
    stringAdapter.toJson(writer, value.shopId)
    writer.endObject()
  }
}

/*
 * Reads and writes ProductDataResponse as a one-key JSON object with Moshi, handing the array to a
 * List<String> adapter built from a parameterized type. Unknown keys are skipped. A null or absent
 * productIds fails the read instead of producing an empty list.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class ProductDataResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProductDataResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("productIds")

  /**
   * The parameterized type lets Moshi find a collection adapter that reads each array element as a
   * String.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "productIds")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ProductDataResponse").append(')')
    }

  @Suppress("UNCHECKED_CAST")
  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): ProductDataResponse {
    var productIds: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array passes and gives an empty list; only a JSON null throws here.
        0 -> productIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "productIds", "productIds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductDataResponse(
        productIds = productIds ?: throw Util.missingProperty("productIds", "productIds", reader)
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: ProductDataResponse?) {
    // To write a null value, the caller has to wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productIds")
    listOfStringAdapter.toJson(writer, value.productIds)
    writer.endObject()
  }
}

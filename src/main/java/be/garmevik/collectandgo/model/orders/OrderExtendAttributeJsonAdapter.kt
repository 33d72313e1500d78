/*
 * Maps an OrderExtendAttribute to and from a JSON object with the string keys "attributeName" and
 * "attributeValue", using one shared String adapter. fromJson consumes the whole object and keeps
 * only the two known keys, skipping the name and value of any other key. It throws when a key
 * holds null or never appears. toJson writes both keys in a fixed order and rejects a null value.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderExtendAttributeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderExtendAttribute>() {
  /**
   * Index 0 selects attributeName and index 1 selects attributeValue, matching the when branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("attributeName",
      "attributeValue")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "attributeName")

  /**
   * 42 is the length of the built text: the 21-character prefix plus 20 for the type name plus 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("OrderExtendAttribute").append(')')
      }

  override fun fromJson(reader: JsonReader): OrderExtendAttribute {
    var attributeName: String? = null
    var attributeValue: String? = null

    reader.beginObject()
    // The loop runs until the object's closing brace. When a key repeats, its last value wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> attributeName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("attributeName", "attributeName", reader)
        1 -> attributeValue = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("attributeValue", "attributeValue", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are detected only here, after the object is fully read. For {} the error names
    // attributeName, because it is checked first.
    return OrderExtendAttribute(
        attributeName = attributeName ?: throw Util.missingProperty("attributeName",
            "attributeName", reader),
        attributeValue = attributeValue ?: throw Util.missingProperty("attributeValue",
            "attributeValue", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderExtendAttribute?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attributeName")
    stringAdapter.toJson(writer, value.attributeName)
    writer.name("attributeValue")
    stringAdapter.toJson(writer, value.attributeValue)
    writer.endObject()
  }
}

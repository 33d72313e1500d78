/*
 * Converts between JSON objects and OrderHistory values with Moshi. fromJson matches each key
 * against options, reads the "Order" array through a list adapter and the five record and resource
 * keys through one shared string adapter, then builds the result through a reflected constructor
 * that takes a bitmask and a marker. toJson writes all six keys in a fixed order. The reflected
 * constructor is looked up on first use and kept in a volatile field that all later calls share.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderHistoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderHistory>() {
  /**
   * selectName returns the position of the matched name in this list, so the cases 0 to 5 in
   * fromJson depend on this order; note that the JSON key is "Order" with a capital letter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Order", "recordSetCount",
      "recordSetStartNumber", "recordSetTotal", "resourceId", "resourceName")

  private val listOfOrderDTOAdapter: JsonAdapter<List<OrderDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderDTO::class.java), emptySet(),
      "order")

  /**
   * All five string properties share this single adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "recordSetCount")

  /**
   * Volatile makes a constructor cached by one thread visible to the others; two first calls may
   * both look it up, but they store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<OrderHistory>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("OrderHistory").append(')')
  }

  override fun fromJson(reader: JsonReader): OrderHistory {
    var order: List<OrderDTO>? = null
    var recordSetCount: String? = null
    var recordSetStartNumber: String? = null
    var recordSetTotal: String? = null
    var resourceId: String? = null
    var resourceName: String? = null
    // Every bit starts set, and a set bit asks the constructor to use the parameter's default.
    // Only bit 0, for order, is ever cleared: -1 and 0xfffffffe (-2) gives -2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            order = listOfOrderDTOAdapter.fromJson(reader)
            if (order == null) {
                // A key that is present with an explicit null fails here, while an absent key
                // leaves order null and bit 0 set.
                throw Util.unexpectedNull("order", "Order", reader)
            }
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> recordSetCount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "recordSetCount", "recordSetCount", reader)
        2 -> recordSetStartNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "recordSetStartNumber", "recordSetStartNumber", reader)
        3 -> recordSetTotal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "recordSetTotal", "recordSetTotal", reader)
        4 -> resourceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resourceId",
              "resourceId", reader)
        5 -> resourceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "resourceName", "resourceName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed in full, name and then value, so the reader stays on the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The signature is the list, five strings, the int mask and the marker class, matching the
    // arguments passed below.
    val localConstructor: Constructor<OrderHistory> = this.constructorRef ?:
        OrderHistory::class.java.getDeclaredConstructor(List::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // A missing string key throws missingProperty. A missing order passes null with bit 0 still
    // set, so OrderHistory's default for order is used. The trailing null fills the marker
    // parameter.
    return localConstructor.newInstance(
        order,
        recordSetCount ?: throw Util.missingProperty("recordSetCount", "recordSetCount", reader),
        recordSetStartNumber ?: throw Util.missingProperty("recordSetStartNumber",
            "recordSetStartNumber", reader),
        recordSetTotal ?: throw Util.missingProperty("recordSetTotal", "recordSetTotal", reader),
        resourceId ?: throw Util.missingProperty("resourceId", "resourceId", reader),
        resourceName ?: throw Util.missingProperty("resourceName", "resourceName", reader),
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderHistory?) {
    // Null values are rejected; writing a nullable value needs the adapter wrapped with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written with the same names that options reads, so the output parses back into an
    // equal value.
    writer.name("Order")
    listOfOrderDTOAdapter.toJson(writer, value.order)
    writer.name("recordSetCount")
    stringAdapter.toJson(writer, value.recordSetCount)
    writer.name("recordSetStartNumber")
    stringAdapter.toJson(writer, value.recordSetStartNumber)
    writer.name("recordSetTotal")
    stringAdapter.toJson(writer, value.recordSetTotal)
    writer.name("resourceId")
    stringAdapter.toJson(writer, value.resourceId)
    writer.name("resourceName")
    stringAdapter.toJson(writer, value.resourceName)
    writer.endObject()
  }
}

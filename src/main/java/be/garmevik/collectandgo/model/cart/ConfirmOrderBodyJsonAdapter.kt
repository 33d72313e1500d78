/*
 * Reads and writes ConfirmOrderBody, where only orderId is required and the other four properties
 * have defaults. fromJson records in a bit mask which optional keys appeared. It then calls the
 * class's defaults constructor by reflection, so absent properties take their Kotlin defaults
 * while present ones keep the parsed value, even when it is null. The constructor lookup is cached
 * in a volatile field and reused across calls. toJson always writes all five keys, writing null
 * for unset optionals.
 */
package be.garmevik.collectandgo.model.cart

import be.garmevik.collectandgo.model.orders.OrderExtendAttribute
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfirmOrderBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfirmOrderBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orderId", "orderExtendAttribute",
      "catalogId", "orderComments", "orderPhoneNumber")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orderId")

  /**
   * Types.newParameterizedType builds List<OrderExtendAttribute> so the element type is known at
   * runtime. A null result is stored as is rather than rejected.
   */
  private val nullableListOfOrderExtendAttributeAdapter:
      JsonAdapter<List<OrderExtendAttribute>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderExtendAttribute::class.java),
      emptySet(), "orderExtendAttribute")

  /**
   * Shared by catalogId, orderComments and orderPhoneNumber. Unlike stringAdapter, its null
   * results are accepted without throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "catalogId")

  /**
   * Volatile so that a constructor cached by one thread is seen by others. Two threads may both
   * perform the lookup, which only repeats the same work.
   */
  @Volatile
  private var constructorRef: Constructor<ConfirmOrderBody>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ConfirmOrderBody").append(')') }

  override fun fromJson(reader: JsonReader): ConfirmOrderBody {
    var orderId: String? = null
    var orderExtendAttribute: List<OrderExtendAttribute>? = null
    var catalogId: String? = null
    var orderComments: String? = null
    var orderPhoneNumber: String? = null
    // All bits start set, meaning every defaulted parameter uses its default. Each optional key
    // that appears clears the bit at its constructor position. For example, input with only
    // orderId and catalogId clears bit 2, giving 0xfffffffb (-5), so the list, comments and phone
    // take defaults while catalogId keeps the parsed value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId", "orderId",
              reader)
        }
        1 -> {
          orderExtendAttribute = nullableListOfOrderExtendAttributeAdapter.fromJson(reader)
          // $mask: 0b11111111111111111111111111111101
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // The bit is cleared even when the value is null, so an explicit "catalogId": null stays
          // null instead of falling back to the session's catalogId.
          catalogId = nullableStringAdapter.fromJson(reader)
          // $mask: 0b11111111111111111111111111111011
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          orderComments = nullableStringAdapter.fromJson(reader)
          // $mask: 0b11111111111111111111111111110111
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          orderPhoneNumber = nullableStringAdapter.fromJson(reader)
          // $mask: 0b11111111111111111111111111101111
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types end with an int for the mask and the marker type, matching the extra
    // parameters Kotlin adds to a constructor that has default arguments.
    val localConstructor: Constructor<ConfirmOrderBody> = this.constructorRef ?:
        ConfirmOrderBody::class.java.getDeclaredConstructor(String::class.java,
        List::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // orderId is checked only here, after the whole object was read. The trailing null fills the
    // marker parameter.
    return localConstructor.newInstance(
        orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
        orderExtendAttribute,
        catalogId,
        orderComments,
        orderPhoneNumber,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ConfirmOrderBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderId")
    stringAdapter.toJson(writer, value.orderId)
    writer.name("orderExtendAttribute")
    nullableListOfOrderExtendAttributeAdapter.toJson(writer, value.orderExtendAttribute)
    writer.name("catalogId")
    nullableStringAdapter.toJson(writer, value.catalogId)
    writer.name("orderComments")
    nullableStringAdapter.toJson(writer, value.orderComments)
    writer.name("orderPhoneNumber")
    nullableStringAdapter.toJson(writer, value.orderPhoneNumber)
    writer.endObject()
  }
}

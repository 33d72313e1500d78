/*
 * Converts ValidatePhoneBody to and from a JSON object with the keys "clientContext" and
 * "customer", passing each value to an adapter taken from the given Moshi instance. fromJson reads
 * keys in any order, skips unknown ones, and records in a bitmask which parameters were never
 * read. It then builds the object through a constructor that takes this mask, so a missing
 * "clientContext" falls back to the parameter's default value. That constructor is looked up once
 * and cached in a field. toJson always writes both keys, in a fixed order.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidatePhoneBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ValidatePhoneBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("clientContext",
      "customer")

  private val clientContextXtraAdapter: JsonAdapter<ClientContextXtra> =
      moshi.adapter(ClientContextXtra::class.java, emptySet(), "context")

  private val customerListAdapter: JsonAdapter<CustomerList> =
      moshi.adapter(CustomerList::class.java, emptySet(), "customer")

  /**
   * Volatile so a constructor cached by one thread is seen by others; if two threads race, the
   * lookup simply runs more than once.
   */
  @Volatile
  private var constructorRef: Constructor<ValidatePhoneBody>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ValidatePhoneBody").append(')') }

  override fun fromJson(reader: JsonReader): ValidatePhoneBody {
    var context: ClientContextXtra? = null
    var customer: CustomerList? = null
    // All bits set means every parameter that has a default uses it, so with no "clientContext"
    // key the mask stays -1 and context takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          context = clientContextXtraAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("context", "clientContext", reader)
          // Clear bit 0 so the constructor uses the parsed context instead of its default
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // Customer has no default and no mask bit; if the key never appears, the error is raised
        // when the object is built, after the loop.
        1 -> customer = customerListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("customer", "customer", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter list is (context, customer, int mask, marker), which picks the constructor
    // that applies defaults according to the mask.
    val localConstructor = constructorRef ?:
        ValidatePhoneBody::class.java.getDeclaredConstructor(ClientContextXtra::class.java,
        CustomerList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
    return localConstructor.newInstance(
        context,
        customer ?: throw Util.missingProperty("customer", "customer", reader),
        mask0,
        null
    )
  }

  override
      fun toJson(writer: JsonWriter, value: ValidatePhoneBody?) {
    // Only non-null values are accepted here; a nullable wrapper must handle null before this
    // method is called.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clientContext")
    clientContextXtraAdapter.toJson(writer, value.context)
    writer.name("customer")
    customerListAdapter.toJson(writer, value.customer)
    writer.endObject()
  }
}

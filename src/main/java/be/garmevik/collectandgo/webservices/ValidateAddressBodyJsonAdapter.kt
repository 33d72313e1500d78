/*
 * Reads and writes ValidateAddressBody as a JSON object with clientContext and customer keys,
 * taking a nested adapter for each from the Moshi instance passed in. Reading loops over the keys,
 * puts each value in a nullable local, and builds the body after endObject. Writing always emits
 * both keys, in that order.
 */
package be.garmevik.collectandgo.webservices

internal class ValidateAddressBodyJsonAdapter(moshi : com.squareup.moshi.Moshi) :
    com.squareup.moshi.JsonAdapter<be.garmevik.collectandgo.webservices.ValidateAddressBody>() {
 private val options : com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("clientContext",
        "customer")

 private val clientContextXtraAdapter : com.squareup.moshi.JsonAdapter<be.garmevik.collectandgo.webservices.ClientContextXtra> = moshi.adapter(be.garmevik.collectandgo.webservices.ClientContextXtra::class.java, emptySet(), "context")

 private val customerListAdapter : com.squareup.moshi.JsonAdapter<be.garmevik.collectandgo.webservices.CustomerList> = moshi.adapter(be.garmevik.collectandgo.webservices.CustomerList::class.java, emptySet(),
      "customer")

 override fun toString(): String {
    return buildString { append("GeneratedJsonAdapter(").append("ValidateAddressBody").append(')') }
  }

 override fun fromJson(reader: com.squareup.moshi.JsonReader): be.garmevik.collectandgo.webservices.ValidateAddressBody {
    var context : be.garmevik.collectandgo.webservices.ClientContextXtra? = null
    var customer : be.garmevik.collectandgo.webservices.CustomerList? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is clientContext and 1 is customer, following the order given to Options.of.
      when (reader.selectName(options)) {
        0 -> {
            // An explicit null for clientContext is rejected here, even though a missing
            // clientContext key falls back to a default below.
            context = clientContextXtraAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("context", "clientContext", reader)
        }
        1 -> {
            customer = customerListAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("customer", "customer", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only customer is mandatory. If clientContext never appeared, context becomes a new
    // ClientContextXtra(), the same as the constructor default.
    return be.garmevik.collectandgo.webservices.ValidateAddressBody(
        context = context ?: be.garmevik.collectandgo.webservices.ClientContextXtra(),
        customer = customer ?: throw com.squareup.moshi.internal.Util.missingProperty("customer", "customer", reader)
    )
  }

 override fun toJson(writer: com.squareup.moshi.JsonWriter, value: be.garmevik.collectandgo.webservices.ValidateAddressBody?) {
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

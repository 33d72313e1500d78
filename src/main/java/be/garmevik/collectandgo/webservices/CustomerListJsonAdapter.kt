/*
 * Reads and writes CustomerList JSON, delegating the phone entries and the address to their own
 * adapters. fromJson records which keys arrived in a bit mask and passes it to Kotlin's synthetic
 * default-argument constructor, so absent keys take the data class defaults instead of being
 * required.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CustomerListJsonAdapter(
        moshi: Moshi
) : JsonAdapter<CustomerList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phones", "address")
    private val listOfCustomerPhoneAdapter: JsonAdapter<List<CustomerPhone>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CustomerPhone::class.java), emptySet(),
                    "phones")

    private val nullableCustomerAddressAdapter: JsonAdapter<CustomerAddress> = moshi.adapter(CustomerAddress::class.java,
            emptySet(), "address")

    /**
     * Cached reflective constructor; concurrent first calls may each look it up, and any of the
     * results serves equally.
     */
    @Volatile
    private var constructorRef: Constructor<CustomerList>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CustomerList)"

    override fun fromJson(reader: JsonReader): CustomerList {
        var phones: List<CustomerPhone>? = null
        var address: CustomerAddress? = null
        // All bits start set, meaning use the default, and a bit is cleared when its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    phones = listOfCustomerPhoneAdapter.fromJson(reader)
                    // An explicit null for phones is rejected, unlike a missing key, which leaves
                    // the default.
                    if (phones == null) {
                        throw Util.unexpectedNull("phones", "phones", reader)
                    } else {
                        // $mask &= inv(1 shl index)
                        mask0 = mask0 and -0x2
                    }
                }
                // address accepts null and clears its bit either way, so an explicit null is
                // passed through rather than defaulted.
                1 -> {
                    address = nullableCustomerAddressAdapter.fromJson(reader)
                    // $mask &= inv(1 shl index)
                    mask0 = mask0 and -0x3
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: input holding only address leaves mask0 at -1 and -0x3, binary ...11101, so bit
        // 0 stays set and the constructor substitutes listOf() for the null phones argument.
        val localConstructor: Constructor<CustomerList> = constructorRef ?: CustomerList::class.java.getDeclaredConstructor(
                List::class.java, CustomerAddress::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
        // The trailing null fills the marker parameter of the synthetic constructor.
        return localConstructor.newInstance(phones, address, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CustomerList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phones")
        listOfCustomerPhoneAdapter.toJson(writer, value.phones)
        writer.name("address")
        nullableCustomerAddressAdapter.toJson(writer, value.address)
        writer.endObject()
    }
}

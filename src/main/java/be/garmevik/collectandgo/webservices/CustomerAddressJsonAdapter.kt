/*
 * Converts CustomerAddress objects to and from a JSON object with six string members. fromJson
 * reads each member into a local nullable variable and builds the address only after the whole
 * object has been consumed. The options table fixes the index order that the when branches depend
 * on, and one shared string adapter reads and writes every field. The JSON name postalCode
 * corresponds to the zipc property in both directions, while every other name matches its
 * property.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CustomerAddressJsonAdapter(moshi: Moshi) : JsonAdapter<CustomerAddress>() {
    /**
     * selectName returns a position in this list, so reordering these names means renumbering the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("countryCode", "locationName", "streetName",
            "houseNr", "box", "postalCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "countryCode")

    override fun toString(): String = "GeneratedJsonAdapter(CustomerAddress)"

    override fun fromJson(reader: JsonReader): CustomerAddress {
        var countryCode: String? = null
        var locationName: String? = null
        var streetName: String? = null
        var houseNr: String? = null
        var box: String? = null
        var zipc: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that is present but holds JSON null fails immediately, and a repeated key
            // overwrites its earlier value.
            when (reader.selectName(options)) {
                0 -> countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode",
                        "countryCode", reader)
                1 -> locationName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationName",
                        "locationName", reader)
                2 -> streetName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streetName",
                        "streetName", reader)
                3 -> houseNr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("houseNr",
                        "houseNr", reader)
                4 -> box = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("box",
                        "box", reader)
                5 -> zipc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zipc",
                        "postalCode", reader)

                -1 -> {
                    // Names not listed in options are skipped together with their value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any of the six keys absent from the object throws here, naming the JSON key, so a
        // partial address is never built.
        return CustomerAddress(
                countryCode = countryCode ?: throw Util.missingProperty("countryCode", "countryCode", reader),
                locationName = locationName ?: throw Util.missingProperty("locationName", "locationName", reader),
                streetName = streetName ?: throw Util.missingProperty("streetName", "streetName", reader),
                houseNr = houseNr ?: throw Util.missingProperty("houseNr", "houseNr", reader),
                box = box ?: throw Util.missingProperty("box", "box", reader),
                zipc = zipc ?: throw Util.missingProperty("zipc", "postalCode", reader)
        )
    }

    /**
     * Writes all six members in a fixed order; a null value has to be handled by a nullSafe
     * wrapper instead.
     */
    override fun toJson(writer: JsonWriter, value: CustomerAddress?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("countryCode")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("locationName")
        stringAdapter.toJson(writer, value.locationName)
        writer.name("streetName")
        stringAdapter.toJson(writer, value.streetName)
        writer.name("houseNr")
        stringAdapter.toJson(writer, value.houseNr)
        writer.name("box")
        stringAdapter.toJson(writer, value.box)
        // zipc goes out under postalCode, so the output reads back through fromJson.
        writer.name("postalCode")
        stringAdapter.toJson(writer, value.zipc)
        writer.endObject()
    }
}

/*
 * Converts PickupPointFallBackData to and from JSON with Moshi, keyed by the JSON names rather
 * than the Kotlin property names. fromJson walks the object's keys through a fixed Options table,
 * keeps each matched value in a local, skips unknown keys, and builds the data class after the
 * object closes. toJson writes every key in the same fixed order. The three delegate adapters are
 * looked up once, when the adapter is constructed.
 */
package be.garmevik.collectandgo.model.pickuppoints

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PickupPointFallBackDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PickupPointFallBackData>() {
    /**
     * The key order sets the indices that selectName returns in fromJson: 0 is handoverPointId, 9
     * is latitude and 11 is distance. Adding or reordering a key means renumbering the when
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("handoverPointId", "identifier",
            "name", "sellingPartnerId", "streetName", "houseNumber", "cityName", "postCode",
            "countryName", "latitude", "longitude", "distance")

    /**
     * Used for the three required fields; it yields null for a JSON null, which fromJson then
     * rejects.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "branchId")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "sellingPartnerIdStrings")

    /**
     * Double::class.javaObjectType asks for the boxed Double so that a JSON null can come back as
     * null instead of failing as a primitive double would.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "latitude")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PickupPointFallBackData").append(')')
    }

    /**
     * Every local starts as null. After the loop, a required field that is still null means its
     * key never appeared; a key that was present with a JSON null has already been rejected inside
     * the loop.
     */
    override fun fromJson(reader: JsonReader): PickupPointFallBackData {
        var branchId: String? = null
        var placeId: String? = null
        var placeCommercialName: String? = null
        var sellingPartnerIdStrings: String? = null
        var streetName: String? = null
        var houseNumber: String? = null
        var cityName: String? = null
        var postCode: String? = null
        var countryName: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var distance: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key throws at once, naming both the property and the
                // key. A repeated key simply overwrites the earlier value.
                0 -> branchId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("branchId", "handoverPointId", reader)
                1 -> placeId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("placeId", "identifier", reader)
                2 -> placeCommercialName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("placeCommercialName", "name", reader)
                3 -> sellingPartnerIdStrings = nullableStringAdapter.fromJson(reader)
                4 -> streetName = nullableStringAdapter.fromJson(reader)
                5 -> houseNumber = nullableStringAdapter.fromJson(reader)
                6 -> cityName = nullableStringAdapter.fromJson(reader)
                7 -> postCode = nullableStringAdapter.fromJson(reader)
                8 -> countryName = nullableStringAdapter.fromJson(reader)
                9 -> latitude = nullableDoubleAdapter.fromJson(reader)
                10 -> longitude = nullableDoubleAdapter.fromJson(reader)
                11 -> distance = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 for an unknown key without consuming it, so both the
                    // name and its value must be skipped to keep the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent required keys throw missingProperty, while absent optional fields stay null. For
        // {"handoverPointId":"7","identifier":"a"}, this throws for placeCommercialName, reported
        // under the key name.
        return PickupPointFallBackData(
                branchId = branchId ?: throw Util.missingProperty("branchId", "handoverPointId", reader),
                placeId = placeId ?: throw Util.missingProperty("placeId", "identifier", reader),
                placeCommercialName = placeCommercialName ?: throw
                Util.missingProperty("placeCommercialName", "name", reader),
                sellingPartnerIdStrings = sellingPartnerIdStrings,
                streetName = streetName,
                houseNumber = houseNumber,
                cityName = cityName,
                postCode = postCode,
                countryName = countryName,
                latitude = latitude,
                longitude = longitude,
                distance = distance,
        )
    }

    override fun toJson(writer: JsonWriter, value: PickupPointFallBackData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Optional fields are passed to the nullable adapters even when null, so whether a null
        // key appears in the output depends on the writer's serializeNulls setting.
        writer.name("handoverPointId")
        stringAdapter.toJson(writer, value.branchId)
        writer.name("identifier")
        stringAdapter.toJson(writer, value.placeId)
        writer.name("name")
        stringAdapter.toJson(writer, value.placeCommercialName)
        writer.name("sellingPartnerId")
        nullableStringAdapter.toJson(writer, value.sellingPartnerIdStrings)
        writer.name("streetName")
        nullableStringAdapter.toJson(writer, value.streetName)
        writer.name("houseNumber")
        nullableStringAdapter.toJson(writer, value.houseNumber)
        writer.name("cityName")
        nullableStringAdapter.toJson(writer, value.cityName)
        writer.name("postCode")
        nullableStringAdapter.toJson(writer, value.postCode)
        writer.name("countryName")
        nullableStringAdapter.toJson(writer, value.countryName)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value.longitude)
        writer.name("distance")
        nullableDoubleAdapter.toJson(writer, value.distance)
        writer.endObject()
    }
}

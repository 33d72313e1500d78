/*
 * Converts pickup point JSON objects to PickupPointData and back using Moshi. fromJson walks the
 * object's keys and matches each against the options table, decoding values with one of five
 * delegate adapters built once in the constructor. Values are held in local nullable variables and
 * checked only after the object is closed. toJson writes the same twelve keys in the same order,
 * so anything it writes can be read back.
 */
package be.garmevik.collectandgo.model.pickuppoints

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Builds its delegate adapters eagerly from the given Moshi, so a failed adapter lookup fails
 * construction rather than the first parse.
 */
class PickupPointDataJsonAdapter(moshi: Moshi) : JsonAdapter<PickupPointData>() {
    // JSON key "sellingPartnerId" holds the sellingPartnerIds list
    private val options: JsonReader.Options = JsonReader.Options.of("branchId",
        "placeId", "placeCommercialName", "sellingPartnerId", "streetName", "houseNumber", "cityName",
        "postCode", "countryName", "latitude", "longitude", "distance")

    /**
     * One instance serves every required string field; the trailing name only labels lookup
     * errors.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "branchId")

    /**
     * Decodes the partner list as List<String>, so each element must be a JSON string.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "sellingPartnerIds")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "countryName")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "latitude")

    /**
     * Requested through the boxed Double type, so a JSON null comes back as null instead of
     * failing.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "distance")

    /**
     * The capacity matches the result exactly: 21 characters for the prefix, 15 for the type name
     * and 1 for the closing parenthesis make 37.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PickupPointData").append(')')
    }

    /**
     * Duplicate keys overwrite earlier values, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): PickupPointData {
        var branchId: String? = null
        var placeId: String? = null
        var placeCommercialName: String? = null
        var sellingPartnerIds: List<String>? = null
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
            // The branch numbers are positions in options, so reordering that list without
            // renumbering these branches would put values into the wrong properties.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be skipped so that the reader lands on the
                    // next key; skipping only the name would misalign the loop.
                    reader.skipName()
                    reader.skipValue()
                }

                // A key that is present with a JSON null fails here with unexpectedNull; an absent
                // key is caught only after the loop.
                0 ->
                    branchId = stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("branchId", "branchId", reader)
                1 ->
                    placeId = stringAdapter.fromJson(reader)
                              ?: throw Util.unexpectedNull("placeId", "placeId", reader)

                2 ->
                    placeCommercialName = stringAdapter.fromJson(reader)
                                          ?: throw Util.unexpectedNull("placeCommercialName",
                                          "placeCommercialName", reader)

                // The error reports the property name and the differing JSON key, here
                // sellingPartnerIds and sellingPartnerId.
                3 ->
                    sellingPartnerIds = listOfStringAdapter.fromJson(reader)
                                        ?: throw Util.unexpectedNull("sellingPartnerIds",
                                        "sellingPartnerId", reader)

                4 ->
                    streetName = stringAdapter.fromJson(reader)
                                 ?: throw Util.unexpectedNull("streetName", "streetName", reader)

                5 ->
                    houseNumber = stringAdapter.fromJson(reader)
                                  ?: throw Util.unexpectedNull("houseNumber", "houseNumber",
                                  reader)

                6 ->
                    cityName = stringAdapter.fromJson(reader)
                               ?: throw Util.unexpectedNull("cityName", "cityName", reader)

                7 ->
                    postCode = stringAdapter.fromJson(reader)
                               ?: throw Util.unexpectedNull("postCode", "postCode", reader)

                // Optional: a null value or a missing key both leave countryName null.
                8 ->
                    countryName = nullableStringAdapter.fromJson(reader)

                9 ->
                    latitude = doubleAdapter.fromJson(reader)
                               ?: throw Util.unexpectedNull("latitude", "latitude", reader)

                10 ->
                    longitude = doubleAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("longitude", "longitude", reader)

                // Optional like countryName: distance stays null when the value is JSON null or
                // the key is absent.
                11 -> distance = nullableDoubleAdapter.fromJson(reader)
                else -> {}
            }
        }
        // Closes the object before validating, so the reader position in any missingProperty error
        // lies past the whole object.
        reader.endObject()
        // Each required property that never appeared raises missingProperty; for example, an
        // object without "latitude" fails here even if every other key is present.
        return PickupPointData(
            branchId = branchId ?: throw Util.missingProperty("branchId", "branchId", reader),
            placeId = placeId ?: throw Util.missingProperty("placeId", "placeId", reader),
            placeCommercialName = placeCommercialName ?: throw Util.missingProperty("placeCommercialName", "placeCommercialName", reader),
            sellingPartnerIds = sellingPartnerIds ?: throw Util.missingProperty("sellingPartnerIds", "sellingPartnerId", reader),
            streetName = streetName ?: throw Util.missingProperty("streetName", "streetName", reader),
            houseNumber = houseNumber ?: throw Util.missingProperty("houseNumber", "houseNumber", reader),
            cityName = cityName ?: throw Util.missingProperty("cityName", "cityName", reader),
            postCode = postCode ?: throw Util.missingProperty("postCode", "postCode", reader),
            countryName = countryName,
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
            distance = distance
        )
    }

    /**
     * Rejects a null value outright; callers wanting null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: PickupPointData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including optional ones; whether a null countryName or
        // distance appears depends on the writer's null setting.
        writer.beginObject()
        writer.name("branchId")
        stringAdapter.toJson(writer, value.branchId)
        writer.name("placeId")
        stringAdapter.toJson(writer, value.placeId)
        writer.name("placeCommercialName")
        stringAdapter.toJson(writer, value.placeCommercialName)
        // Uses the singular key that fromJson expects, keeping output readable by this adapter.
        writer.name("sellingPartnerId")
        listOfStringAdapter.toJson(writer, value.sellingPartnerIds)
        writer.name("streetName")
        stringAdapter.toJson(writer, value.streetName)
        writer.name("houseNumber")
        stringAdapter.toJson(writer, value.houseNumber)
        writer.name("cityName")
        stringAdapter.toJson(writer, value.cityName)
        writer.name("postCode")
        stringAdapter.toJson(writer, value.postCode)
        writer.name("countryName")
        nullableStringAdapter.toJson(writer, value.countryName)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("distance")
        nullableDoubleAdapter.toJson(writer, value.distance)
        writer.endObject()
    }
}

/*
 * Converts Promotion objects to and from JSON objects with twelve named fields, using Moshi's
 * streaming reader and writer. The Moshi instance supplies the field adapters when the adapter is
 * built, and both directions share them. fromJson reads each name and matches it against the
 * options table by position. It keeps each value in a local variable and, once the object closes,
 * builds a Promotion, throwing if any required field was never seen. secondStrapLine and
 * staffelUnit are the only fields that may be null or absent.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PromotionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Promotion>() {
    /**
     * The order of these names fixes the index that selectName returns: 0 is catalogId and 11 is
     * strapLine. The when in fromJson depends on that order, so inserting or reordering a name
     * shifts every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("catalogId",
	    "couponId", "couponVersion", "endDate", "multiProductPromo", "promoType", "secondStrapLine",
	    "staffelFrom", "staffelTo", "staffelUnit", "startDate", "strapLine")

    /**
     * One String adapter serves all ten required string fields, and each call site turns a null
     * result into an error. The last argument only names the property for Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
	    emptySet(), "catalogId")

    private val promoTypeAdapter: JsonAdapter<PromoType> = moshi.adapter(PromoType::class.java,
	    emptySet(), "promoType")

    /**
     * This is the same String type as stringAdapter, but here a JSON null is accepted and stored
     * unchanged.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
	    moshi.adapter(String::class.java, emptySet(), "secondStrapLine")

    /**
     * A null or missing staffelUnit is allowed and passes through as null in both directions.
     */
    private val nullableStaffelUnitAdapter: JsonAdapter<StaffelUnit?> =
	    moshi.adapter(StaffelUnit::class.java, emptySet(), "staffelUnit")

    override fun toString(): String {
        // The capacity of 31 matches the length of the finished text
        // "GeneratedJsonAdapter(Promotion)": 21 + 9 + 1 characters.
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("Promotion").append(')')
        }
    }

    /**
     * Every local starts as null, so after the loop null means the field was not read. A required
     * field that is explicitly null throws unexpectedNull at once, while a field that is absent
     * throws missingProperty only after endObject. If a key appears twice, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): Promotion {
	var catalogId: String? = null
	var couponId: String? = null
	var couponVersion: String? = null
	var endDate: String? = null
	var multiProductPromo: String? = null
	var promoType: PromoType? = null
	var secondStrapLine: String? = null
	var staffelFrom: String? = null
	var staffelTo: String? = null
	var staffelUnit: StaffelUnit? = null
	var startDate: String? = null
	var strapLine: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> catalogId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("catalogId",
                "catalogId", reader)
            1 -> couponId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("couponId",
                "couponId", reader)
            2 -> couponVersion = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                "couponVersion", "couponVersion", reader)
            3 -> endDate = stringAdapter.fromJson(reader) ?: throw unexpectedNull("endDate",
                "endDate", reader)
            4 -> multiProductPromo = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                "multiProductPromo", "multiProductPromo", reader)
            5 -> promoType = promoTypeAdapter.fromJson(reader) ?: throw unexpectedNull("promoType",
                "promoType", reader)
            // An explicit null and a missing key both leave secondStrapLine null, so the
            // constructor receives null either way.
            6 -> secondStrapLine = nullableStringAdapter.fromJson(reader)
            7 -> staffelFrom = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                "staffelFrom", "staffelFrom", reader)
            8 -> staffelTo = stringAdapter.fromJson(reader) ?: throw unexpectedNull("staffelTo",
                "staffelTo", reader)
            9 -> staffelUnit = nullableStaffelUnitAdapter.fromJson(reader)
            10 -> startDate = stringAdapter.fromJson(reader) ?: throw unexpectedNull("startDate",
                "startDate", reader)
            11 -> strapLine = stringAdapter.fromJson(reader) ?: throw unexpectedNull("strapLine",
                "strapLine", reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
	// The required checks run in argument order, so when several fields are missing only the first
	// one, starting from catalogId, is reported.
	var result = Promotion(catalogId = catalogId ?: throw missingProperty("catalogId",
	    "catalogId", reader), couponId = couponId ?: throw missingProperty("couponId",
	    "couponId", reader), couponVersion = couponVersion ?: throw missingProperty(
	    "couponVersion", "couponVersion", reader),
	    endDate = endDate
        ?: throw missingProperty("endDate", "endDate", reader), multiProductPromo =
	    multiProductPromo ?: throw missingProperty("multiProductPromo",
            "multiProductPromo", reader), promoType = promoType ?: throw missingProperty(
            "promoType", "promoType", reader), secondStrapLine = secondStrapLine,
            staffelFrom = staffelFrom ?: throw missingProperty("staffelFrom", "staffelFrom",
	    reader), staffelTo = staffelTo ?: throw missingProperty("staffelTo",
            "staffelTo", reader), staffelUnit = staffelUnit, startDate = startDate
        ?: throw missingProperty("startDate", "startDate", reader), strapLine =
	    strapLine ?: throw missingProperty("strapLine", "strapLine", reader))
        return result
    }

    /**
     * All twelve names are written in a fixed order, which matches the options table. The two
     * nullable fields are passed to their adapters even when their value is null.
     */
    override fun toJson(writer: JsonWriter, value: Promotion?) {
	// A null Promotion itself cannot be written directly. Only its nullable fields may be null.
	if (value == null) {
	    throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
	}
	writer.beginObject()
        writer.name("catalogId")
        stringAdapter.toJson(writer, value.catalogId)
        writer.name("couponId")
        stringAdapter.toJson(writer, value.couponId)
        writer.name("couponVersion")
        stringAdapter.toJson(writer, value.couponVersion)
        writer.name("endDate")
        stringAdapter.toJson(writer, value.endDate)
        writer.name("multiProductPromo")
        stringAdapter.toJson(writer, value.multiProductPromo)
        writer.name("promoType")
        promoTypeAdapter.toJson(writer, value.promoType)
        writer.name("secondStrapLine")
        nullableStringAdapter.toJson(writer, value.secondStrapLine)
        writer.name("staffelFrom")
        stringAdapter.toJson(writer, value.staffelFrom)
        writer.name("staffelTo")
        stringAdapter.toJson(writer, value.staffelTo)
        writer.name("staffelUnit")
        nullableStaffelUnitAdapter.toJson(writer, value.staffelUnit)
        writer.name("startDate")
        stringAdapter.toJson(writer, value.startDate)
        writer.name("strapLine")
        stringAdapter.toJson(writer, value.strapLine)
        writer.endObject()
    }
}

/*
 * Moshi adapter for HandoverWindowSellingParameters. fromJson reads keys by their index in
 * options. The nullable fields accept null or absence, sellingPartnerId and windowAvailability are
 * required, and unknown keys are skipped. The JSON key serviceFulfilmentFeeTechArtId maps to the
 * property serviceFeeTechArtIdDemo when reading and when writing.
 */
package be.garmevik.collectandgo.model.handoverwindows

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class HandoverWindowSellingParametersJsonAdapter(moshi: Moshi) : JsonAdapter<HandoverWindowSellingParameters>() {
    /**
     * The order here fixes the when indexes in fromJson (0 serviceFee through 5
     * windowAvailability). Reordering this list would read values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "serviceFee", "minimumOrderValue", "serviceFeeTechArtId", "serviceFulfilmentFeeTechArtId", "sellingPartnerId", "windowAvailability"
    )

    /**
     * The boxed Float type lets JSON null come back as null instead of failing. Both fee amounts
     * share this adapter.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "serviceFee")

    /**
     * Used for both tech-article id keys.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "serviceFeeTechArtId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sellingPartnerId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "windowAvailability")

    override fun toString(): String = "GeneratedJsonAdapter(HandoverWindowSellingParameters)"

    override fun fromJson(reader: JsonReader): HandoverWindowSellingParameters {
        var serviceFee: Float? = null
        var minimumOrderValue: Float? = null
        var serviceFeeTechArtId: String? = null
        // Receives the value of the key serviceFulfilmentFeeTechArtId.
        var serviceFeeTechArtIdDemo: String? = null
        var sellingPartnerId: String? = null
        var windowAvailability: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> serviceFee = nullableFloatAdapter.fromJson(reader)
                1 -> minimumOrderValue = nullableFloatAdapter.fromJson(reader)
                2 -> serviceFeeTechArtId = nullableStringAdapter.fromJson(reader)
                3 -> serviceFeeTechArtIdDemo = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for a required field throws unexpectedNull, naming the
                // property and the reader path.
                4 -> sellingPartnerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sellingPartnerId", "sellingPartnerId", reader)
                5 -> windowAvailability = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("windowAvailability", "windowAvailability", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent nullable fields stay null. Absent required ones throw missingProperty. For
        // example, {"sellingPartnerId":"p","windowAvailability":2} gives both fees and both ids
        // null.
        return HandoverWindowSellingParameters(
            serviceFee = serviceFee,
            minimumOrderValue = minimumOrderValue,
            serviceFeeTechArtId = serviceFeeTechArtId,
            serviceFeeTechArtIdDemo = serviceFeeTechArtIdDemo,
            sellingPartnerId = sellingPartnerId ?: throw Util.missingProperty("sellingPartnerId", "sellingPartnerId", reader),
            windowAvailability = windowAvailability ?: throw Util.missingProperty("windowAvailability", "windowAvailability", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: HandoverWindowSellingParameters?) {
        // A null object is refused. A nullSafe() wrapper writes it as JSON null instead.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Null values go through writer.nullValue(). When the writer does not serialize nulls, the
        // key is dropped with them.
        writer.name("serviceFee")
        nullableFloatAdapter.toJson(writer, value.serviceFee)
        writer.name("minimumOrderValue")
        nullableFloatAdapter.toJson(writer, value.minimumOrderValue)
        writer.name("serviceFeeTechArtId")
        nullableStringAdapter.toJson(writer, value.serviceFeeTechArtId)
        // The property serviceFeeTechArtIdDemo goes out under the fulfilment key, mirroring index
        // 3 in fromJson.
        writer.name("serviceFulfilmentFeeTechArtId")
        nullableStringAdapter.toJson(writer, value.serviceFeeTechArtIdDemo)
        writer.name("sellingPartnerId")
        stringAdapter.toJson(writer, value.sellingPartnerId)
        writer.name("windowAvailability")
        intAdapter.toJson(writer, value.windowAvailability)
        writer.endObject()
    }
}

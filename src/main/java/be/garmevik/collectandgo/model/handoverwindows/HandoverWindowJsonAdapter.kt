/*
 * Converts between a JSON object and HandoverWindow, where several JSON names differ from the
 * property names. The keys from and till fill _from and _till, and handoverWindowStart and
 * handoverWindowEnd fill _fromDemo and _tillDemo. The four strings, deliveryFee and isOrderable
 * are optional: an absent key and an explicit null both leave null. windowSellingParameters, port
 * and aort must be present and non-null, otherwise reading throws. Writing emits all nine keys in
 * a fixed order under their JSON names.
 */
package be.garmevik.collectandgo.model.handoverwindows

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HandoverWindowJsonAdapter(moshi: Moshi) : JsonAdapter<HandoverWindow>() {
    /**
     * Positions 0 to 8 in this list match the when branches in fromJson, so the two must change
     * together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("from", "till", "handoverWindowStart", "handoverWindowEnd",
                        "windowSellingParameters", "deliveryFee", "isOrderable", "port", "aort")

    /**
     * A single nullable string adapter serves all four string fields, both when reading and when
     * writing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "_from")

    private val listOfHandoverWindowSellingParametersAdapter:
            JsonAdapter<List<HandoverWindowSellingParameters>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    HandoverWindowSellingParameters::class.java), emptySet(),
                    "windowSellingParameters")

    /**
     * javaObjectType requests the boxed Double, so this adapter can return and accept null instead
     * of requiring a number.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "deliveryFee")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isOrderable")

    /**
     * A single PortTime adapter is shared by port and aort. Unlike the string, double and boolean
     * adapters, it is non-nullable, so a null from it is treated as an error.
     */
    private val portTimeAdapter: JsonAdapter<PortTime> =
            moshi.adapter(PortTime::class.java, emptySet(), "port")

    /**
     * The capacity of 36 is the exact length of the result: 21 characters for the prefix and
     * parenthesis, 14 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("HandoverWindow").append(')')
    }

    override fun fromJson(reader: JsonReader): HandoverWindow {
        var _from: String? = null
        var _till: String? = null
        var _fromDemo: String? = null
        var _tillDemo: String? = null
        var windowSellingParameters: List<HandoverWindowSellingParameters>? = null
        var deliveryFee: Double? = null
        var isOrderable: Boolean? = null
        var port: PortTime? = null
        var aort: PortTime? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // There is no null check here, so an absent key and "from": null both leave
                    // _from as null.
                    _from = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    _till = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    _fromDemo = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    _tillDemo = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    // An explicit null list is rejected at once. An empty array is accepted and
                    // yields an empty list.
                    windowSellingParameters = listOfHandoverWindowSellingParametersAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("windowSellingParameters",
                                    "windowSellingParameters", reader)
                }
                5 -> {
                    deliveryFee = nullableDoubleAdapter.fromJson(reader)
                }
                6 -> {
                    isOrderable = nullableBooleanAdapter.fromJson(reader)
                }
                7 -> {
                    port = portTimeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("port", "port", reader)
                }
                8 -> {
                    aort = portTimeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("aort", "aort", reader)
                }
            }
        }
        reader.endObject()
        // Only these three fields are required. The six optional ones pass through to the
        // constructor as whatever was read, including null.
        if (windowSellingParameters == null) {
            throw Util.missingProperty("windowSellingParameters", "windowSellingParameters", reader)
        }
        if (port == null) {
            throw Util.missingProperty("port", "port", reader)
        }
        if (aort == null) {
            throw Util.missingProperty("aort", "aort", reader)
        }
        return HandoverWindow(
                _from = _from,
                _till = _till,
                _fromDemo = _fromDemo,
                _tillDemo = _tillDemo,
                windowSellingParameters = windowSellingParameters,
                deliveryFee = deliveryFee,
                isOrderable = isOrderable,
                port = port,
                aort = aort
        )
    }

    /**
     * A null HandoverWindow is rejected here. Callers needing null output must wrap the adapter
     * with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: HandoverWindow?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from")
        nullableStringAdapter.toJson(writer, value._from)
        writer.name("till")
        nullableStringAdapter.toJson(writer, value._till)
        writer.name("handoverWindowStart")
        // _fromDemo and _tillDemo go back out under handoverWindowStart and handoverWindowEnd,
        // which mirrors indexes 2 and 3 in fromJson.
        nullableStringAdapter.toJson(writer, value._fromDemo)
        writer.name("handoverWindowEnd")
        nullableStringAdapter.toJson(writer, value._tillDemo)
        writer.name("windowSellingParameters")
        listOfHandoverWindowSellingParametersAdapter.toJson(writer, value.windowSellingParameters)
        writer.name("deliveryFee")
        nullableDoubleAdapter.toJson(writer, value.deliveryFee)
        writer.name("isOrderable")
        nullableBooleanAdapter.toJson(writer, value.isOrderable)
        writer.name("port")
        portTimeAdapter.toJson(writer, value.port)
        writer.name("aort")
        portTimeAdapter.toJson(writer, value.aort)
        writer.endObject()
    }
}

/*
 * Converts TimeSlotBody values to and from JSON objects with Moshi. fromJson matches each key
 * against the options table by index and hands each value to one of three child adapters. It
 * collects the results in locals, then builds the object through a reflectively found constructor
 * that also takes a default mask. toJson writes all sixteen properties back in the same key order.
 * The reflected constructor is cached in a field shared by all calls.
 */
package be.garmevik.collectandgo.model.handoverwindows

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimeSlotBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TimeSlotBody>() {
    /**
     * The index of each name here is the branch number in fromJson's when, so reordering these
     * names without renumbering the branches would put values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("handoverPointId",
        "handoverDate", "handoverFrom", "handoverTo", "aortDate", "aortTime", "portDate",
        "portTime", "clpSellingPartnerId", "clpTechArticleId", "bioSellingPartnerId",
        "bioTechArticleId", "clpBookingStatus", "bioBookingStatus", "handoverServiceId",
        "extrefSource")

    /**
     * Used for every non-null String property in both directions. It yields null on a JSON null,
     * which fromJson turns into an error for required keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "handoverPointId")

    private val handoverDateAdapter: JsonAdapter<HandoverDate> =
        moshi.adapter(HandoverDate::class.java, emptySet(), "handoverDate")

    /**
     * Same String type, but kept apart for the four properties that may be null, so a JSON null
     * passes straight through to the constructor.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "clpSellingPartnerId")

    /**
     * Filled on the first fromJson call and reused afterwards. Volatile makes a constructor stored
     * by one thread visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<TimeSlotBody>? = null

    /**
     * A key seen twice keeps its last value, since each branch just reassigns its local.
     */
    public override fun fromJson(reader: JsonReader): TimeSlotBody {
        var handoverPointId: String? = null
        var handoverDate: HandoverDate? = null
        var handoverFrom: String? = null
        var handoverTo: String? = null
        var aortDate: String? = null
        var aortTime: String? = null
        var portDate: String? = null
        var portTime: String? = null
        var clpSellingPartnerId: String? = null
        var clpTechArticleId: String? = null
        var bioSellingPartnerId: String? = null
        var bioTechArticleId: String? = null
        var clpBookingStatus: String? = null
        var bioBookingStatus: String? = null
        var handoverServiceId: String? = null
        var extrefSource: String? = null
        // A set bit means the constructor's default value is used for that parameter
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a matching name in options, or -1 for any other key.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key fails here at once, before the rest of
                // the object is read.
                0 -> handoverPointId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("handoverPointId",
                            "handoverPointId", reader)
                1 -> handoverDate = handoverDateAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("handoverDate",
                            "handoverDate", reader)
                2 -> handoverFrom = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("handoverFrom",
                            "handoverFrom", reader)
                3 -> handoverTo = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("handoverTo", "handoverTo",
                            reader)
                4 -> aortDate = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("aortDate", "aortDate",
                            reader)
                5 -> aortTime = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("aortTime", "aortTime",
                            reader)
                6 -> portDate = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("portDate", "portDate",
                            reader)
                7 -> portTime = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("portTime", "portTime",
                            reader)
                // The four partner and article ids accept null, and they also stay null when their
                // key is absent.
                8 -> clpSellingPartnerId = nullableStringAdapter.fromJson(reader)
                9 -> clpTechArticleId = nullableStringAdapter.fromJson(reader)
                10 -> bioSellingPartnerId = nullableStringAdapter.fromJson(reader)
                11 -> bioTechArticleId = nullableStringAdapter.fromJson(reader)
                // Both booking statuses are required strings, even though they follow the nullable
                // ids.
                12 -> clpBookingStatus = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("clpBookingStatus",
                            "clpBookingStatus", reader)
                13 -> bioBookingStatus = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("bioBookingStatus",
                            "bioBookingStatus", reader)
                14 -> {
                    handoverServiceId = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("handoverServiceId",
                                "handoverServiceId", reader)
                    // 0xffffbfff clears only bit 14, the parameter position of handoverServiceId,
                    // so the constructor takes the parsed value. If the key never appears, the bit
                    // stays set.
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    extrefSource = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("extrefSource",
                                "extrefSource", reader)
                    // 0xffff7fff clears bit 15 for extrefSource. Example: with both keys present
                    // mask0 ends as 0xffff3fff; with only extrefSource present it is 0xffff7fff.
                    // Bits 0 to 13 are never cleared.
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    // Both calls are needed. skipName drops the key and skipValue discards the
                    // whole value, nested objects or arrays included, so the loop resumes at the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        // Absent required keys are only detected after the closing brace, by the missingProperty
        // checks below.
        reader.endObject()
        // The constructor looked up takes the sixteen property types, then an int mask and a
        // marker type. This is the shape Kotlin uses for constructors with default arguments.
        val localConstructor: Constructor<TimeSlotBody> = this.constructorRef
            ?: TimeSlotBody::class.java.getDeclaredConstructor(String::class.java,
                HandoverDate::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Arguments follow the parameter order of the lookup above. mask0 tells the constructor
        // which parameters keep their declared defaults, and the final null fills the marker slot.
        return localConstructor.newInstance(
            handoverPointId ?: throw Util.missingProperty("handoverPointId",
                "handoverPointId", reader),
            handoverDate ?: throw Util.missingProperty("handoverDate",
                "handoverDate", reader),
            handoverFrom ?: throw Util.missingProperty("handoverFrom",
                "handoverFrom", reader),
            handoverTo ?: throw Util.missingProperty("handoverTo", "handoverTo",
                reader),
            aortDate ?: throw Util.missingProperty("aortDate", "aortDate", reader),
            aortTime ?: throw Util.missingProperty("aortTime", "aortTime", reader),
            portDate ?: throw Util.missingProperty("portDate", "portDate", reader),
            portTime ?: throw Util.missingProperty("portTime", "portTime", reader),
            clpSellingPartnerId,
            clpTechArticleId,
            bioSellingPartnerId,
            bioTechArticleId,
            clpBookingStatus ?: throw Util.missingProperty("clpBookingStatus",
                "clpBookingStatus", reader),
            bioBookingStatus ?: throw Util.missingProperty("bioBookingStatus",
                "bioBookingStatus", reader),
            handoverServiceId,
            extrefSource,
            mask0,
            null
        )
    }

    /**
     * A null value is rejected; wrapping the adapter with nullSafe() is the way to write nulls.
     */
    public override fun toJson(writer: JsonWriter, value: TimeSlotBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, in the same key order as options. The four ids go through
        // nullableStringAdapter, so a null id is handed to the writer as null.
        writer.beginObject()
        writer.name("handoverPointId")
        stringAdapter.toJson(writer, value.handoverPointId)
        writer.name("handoverDate")
        handoverDateAdapter.toJson(writer, value.handoverDate)
        writer.name("handoverFrom")
        stringAdapter.toJson(writer, value.handoverFrom)
        writer.name("handoverTo")
        stringAdapter.toJson(writer, value.handoverTo)
        writer.name("aortDate")
        stringAdapter.toJson(writer, value.aortDate)
        writer.name("aortTime")
        stringAdapter.toJson(writer, value.aortTime)
        writer.name("portDate")
        stringAdapter.toJson(writer, value.portDate)
        writer.name("portTime")
        stringAdapter.toJson(writer, value.portTime)
        writer.name("clpSellingPartnerId")
        nullableStringAdapter.toJson(writer, value.clpSellingPartnerId)
        writer.name("clpTechArticleId")
        nullableStringAdapter.toJson(writer, value.clpTechArticleId)
        writer.name("bioSellingPartnerId")
        nullableStringAdapter.toJson(writer, value.bioSellingPartnerId)
        writer.name("bioTechArticleId")
        nullableStringAdapter.toJson(writer, value.bioTechArticleId)
        writer.name("clpBookingStatus")
        stringAdapter.toJson(writer, value.clpBookingStatus)
        writer.name("bioBookingStatus")
        stringAdapter.toJson(writer, value.bioBookingStatus)
        writer.name("handoverServiceId")
        stringAdapter.toJson(writer, value.handoverServiceId)
        writer.name("extrefSource")
        stringAdapter.toJson(writer, value.extrefSource)
        writer.endObject()
    }

    /**
     * The capacity of 34 equals the length of the resulting text: 21 characters for the prefix and
     * opening parenthesis, 12 for TimeSlotBody, and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TimeSlotBody").append(')')
    }
}

/*
 * Converts HandoverPointBody to and from a JSON object with Moshi. fromJson reads fields in any
 * order and records in a bit mask which defaulted fields were present. It then builds the object
 * through the class's defaults constructor, found by reflection, so that absent fields get their
 * declared defaults. toJson writes all four fields in a fixed order. The two string fields share
 * one String adapter, and the cached constructor is the only state kept between calls.
 */
package be.garmevik.collectandgo.model.pickuppoints

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class HandoverPointBodyJsonAdapter(
        moshi: Moshi
) : JsonAdapter<HandoverPointBody>() {
    /**
     * selectName returns a name's index in this list, so this order must match the branch numbers
     * in fromJson; any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("catalogId", "checkRange",
            "handoverPointId", "handoverPointService")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "catalogId")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "checkRange")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "handoverPointId")

    /**
     * Looked up on first decode and reused afterwards; volatile so that a reference stored by one
     * thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<HandoverPointBody>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("HandoverPointBody").append(')')
    }

    override fun fromJson(reader: JsonReader): HandoverPointBody {
        var catalogId: String? = null
        var checkRange: Boolean = false
        var handoverPointId: String? = null
        var handoverPointService: String? = null
        // All bits start set, meaning "use the default", and reading a defaulted field clears its
        // bit; only bit 1 (checkRange) and bit 3 (handoverPointService) are ever cleared. Example:
        // a body with only handoverPointId and checkRange false gives -1 and ~2 = -3, so
        // checkRange is false and handoverPointService takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // catalogId accepts an explicit JSON null and stays null when absent; it has
                    // no default, so no mask bit is cleared.
                    catalogId = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    checkRange = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("checkRange",
                            "checkRange", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    // An explicit null is rejected here, while a missing key is rejected only
                    // after the loop, when the constructor arguments are built.
                    handoverPointId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("handoverPointId", "handoverPointId", reader)

                }
                3 -> {
                    handoverPointService = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("handoverPointService",
                            "handoverPointService", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
        HandoverPointBody::class.java.getDeclaredConstructor(String::class.java,
                Boolean::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The placeholder false and null passed for absent defaulted fields are ignored because
        // their mask bits are still set; the trailing null fills the marker parameter, and a
        // missing handoverPointId throws missingProperty before construction.
        val `instance` = localConstructor.newInstance(
                catalogId,
                checkRange,
                handoverPointId ?: throw Util.missingProperty("handoverPointId", "handoverPointId", reader),
                handoverPointService,
                mask0,
                null
        )
        return `instance` as HandoverPointBody
    }

    override fun toJson(writer: JsonWriter, value: HandoverPointBody?) {
        // Only non-null values are written; a null must go through the nullSafe wrapper named in
        // the message.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("catalogId")
        nullableStringAdapter.toJson(writer, value.catalogId)
        writer.name("checkRange")
        booleanAdapter.toJson(writer, value.checkRange)
        writer.name("handoverPointId")
        stringAdapter.toJson(writer, value.handoverPointId)
        writer.name("handoverPointService")
        stringAdapter.toJson(writer, value.handoverPointService)
        writer.endObject()
    }
}

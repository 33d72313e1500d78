/*
 * Turns one pickup-point feature object into a PlaceFeature and back. The factory hands out
 * PlaceFeatureAdapter wrapped with nullSafe, and PlaceFeatureListJsonFactory calls the same
 * adapter for each array element. The lookup table is built once from the classes nested in
 * PaymentMethod and CollectAvailable. A nested class without a static INSTANCE that is a
 * PlaceFeature is dropped. When two names clash after lower-casing, the CollectAvailable entry
 * wins, because toMap keeps the last pair.
 */
package be.garmevik.collectandgo.webservices.jsonfactories

import be.garmevik.collectandgo.model.pickuppoints.details.PlaceFeature
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Reads a feature of a pickup point, {"id": 3, "description": "Visa"}: a description naming one of
 * the known payment methods or collect options (case and spaces ignored) gives that object, any
 * other feature gives [PlaceFeature.Other].
 */
class PlaceFeatureJsonFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Only the exact PlaceFeature type is handled; for any other type this returns null, so
        // Moshi tries its next factory.
        if (type != PlaceFeature::class.java) return null
        return PlaceFeatureAdapter.nullSafe()
    }
}

internal object PlaceFeatureAdapter : JsonAdapter<PlaceFeature>() {
    /**
     * Option indices 0 and 1 are the branches of the when in fromJson, so the order of these names
     * matters.
     */
    private val options = JsonReader.Options.of("id", "description")

    /** The known features by their simple class name, lower case. */
    private val known: Map<String, PlaceFeature> =
        (PlaceFeature.PaymentMethod::class.java.declaredClasses + PlaceFeature.CollectAvailable::class.java.declaredClasses)
            .mapNotNull { c -> runCatching { c.getField("INSTANCE").get(null) as PlaceFeature }.getOrNull()?.let { c.simpleName.lowercase() to it } }
            .toMap()

    /**
     * Normalises a description for lookup, e.g. "Pick-Up Point" becomes "pickuppoint".
     */
    private fun key(text: String) = text.replace(" ", "").replace("-", "").lowercase()

    override fun fromJson(reader: JsonReader): PlaceFeature {
        var id = 0
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = reader.nextInt()
                1 -> description = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else reader.nextString()
                else -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing or unmatched description gives Other with the id read; the id stays 0 when the
        // "id" key is absent.
        return description?.let { known[key(it)] } ?: PlaceFeature.Other(id, description)
    }

    override fun toJson(writer: JsonWriter, value: PlaceFeature?) {
        writer.beginObject()
        if (value is PlaceFeature.Other) {
            writer.name("id").value(value.id.toLong())
            writer.name("description").value(value.description)
        } else {
            // Known objects are written by simple class name only. Reading that name back, key()
            // lower-cases it to exactly its lookup key, so these objects round-trip.
            writer.name("description").value(value?.javaClass?.simpleName)
        }
        writer.endObject()
    }
}

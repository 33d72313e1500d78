/*
 * Reads a JSON array of feature objects and groups them by kind into a PlaceFeatureList, then
 * writes them back as one array. Each element is decoded by PlaceFeatureAdapter, so matching and
 * the Other fallback work as they do for a single feature.
 */
package be.garmevik.collectandgo.webservices.jsonfactories

import be.garmevik.collectandgo.model.pickuppoints.details.PlaceFeature
import be.garmevik.collectandgo.model.pickuppoints.details.PlaceFeatureList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/** Reads the array of features of a pickup point and sorts them into a [PlaceFeatureList]. */
class PlaceFeatureListJsonFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type != PlaceFeatureList::class.java) return null
        // The whole list is wrapped with nullSafe, but its elements are not, so each element must
        // be a JSON object.
        return object : JsonAdapter<PlaceFeatureList>() {
            override fun fromJson(reader: JsonReader): PlaceFeatureList {
                val features = mutableListOf<PlaceFeature>()
                reader.beginArray()
                while (reader.hasNext()) features += PlaceFeatureAdapter.fromJson(reader)
                reader.endArray()
                // filterIsInstance keeps the order within each kind; features of any other
                // PlaceFeature subtype are not kept in the list.
                return PlaceFeatureList(
                    features.filterIsInstance<PlaceFeature.PaymentMethod>(),
                    features.filterIsInstance<PlaceFeature.CollectAvailable>(),
                    features.filterIsInstance<PlaceFeature.Other>()
                )
            }

            override fun toJson(writer: JsonWriter, value: PlaceFeatureList?) {
                writer.beginArray()
                // Writes payment methods first, then collect options, then others. An input of
                // [other A, payment P, collect C] is therefore written as [P, C, A].
                value?.run { (paymentMethods + collectOptions + other).forEach { PlaceFeatureAdapter.toJson(writer, it) } }
                writer.endArray()
            }
        }.nullSafe()
    }
}

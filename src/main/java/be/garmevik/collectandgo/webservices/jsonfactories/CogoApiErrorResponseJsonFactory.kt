/*
 * Wraps Moshi's regular CogoApiErrorResponse adapter so that error bodies sent as a bare array are
 * accepted as well; writing always uses the object form.
 */
package be.garmevik.collectandgo.webservices.jsonfactories

import be.garmevik.collectandgo.model.errors.CogoApiError
import be.garmevik.collectandgo.model.errors.CogoApiErrorResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads an error body that is either the usual {"errors": [...]} object or a bare array of errors.
 */
class CogoApiErrorResponseJsonFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Annotated uses of the type are left to other factories.
        if (type != CogoApiErrorResponse::class.java || annotations.isNotEmpty()) return null
        // nextAdapter skips this factory, so the delegate is the regular adapter and the lookup
        // never comes back here.
        val objectAdapter = moshi.nextAdapter<CogoApiErrorResponse>(this, type, annotations)
        val listAdapter = moshi.adapter<List<CogoApiError>>(Types.newParameterizedType(List::class.java, CogoApiError::class.java))
        return object : JsonAdapter<CogoApiErrorResponse>() {
            override fun fromJson(reader: JsonReader): CogoApiErrorResponse? =
                if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                    CogoApiErrorResponse(listAdapter.fromJson(reader) ?: listOf())
                } else {
                    objectAdapter.fromJson(reader)
                }

            override fun toJson(writer: JsonWriter, value: CogoApiErrorResponse?) = objectAdapter.toJson(writer, value)
        }
    }
}

/*
 * Maps the error code text of API responses to CogoApiErrorCode. It tries the exact enum name
 * first and otherwise uses CogoApiError's own mapping. It writes the enum name back.
 */
package be.garmevik.collectandgo.webservices.jsonfactories

import be.garmevik.collectandgo.model.errors.CogoApiError
import be.garmevik.collectandgo.model.errors.CogoApiErrorCode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Reads an API error code as [CogoApiErrorCode], with the same mapping as [CogoApiError.errorC]:
 * a code without a mapping gives UNKNOWN_ERROR instead of failing.
 */
class CogoApiErrorCodeJsonFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type != CogoApiErrorCode::class.java) return null
        return object : JsonAdapter<CogoApiErrorCode>() {
            override fun fromJson(reader: JsonReader): CogoApiErrorCode {
                // Moshi's nextString also accepts a number token and returns it as text.
                val code = reader.nextString()
                // An exact name match never goes through CogoApiError.
                return CogoApiErrorCode.values().firstOrNull { it.name == code } ?: CogoApiError(errorCode = code).errorC
            }

            override fun toJson(writer: JsonWriter, value: CogoApiErrorCode?) {
                writer.value(value?.name)
            }
        }.nullSafe()
    }
}

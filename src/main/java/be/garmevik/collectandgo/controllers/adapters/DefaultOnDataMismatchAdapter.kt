/*
 * Moshi adapter factory that wraps the next adapter for one exact type. Reading buffers the whole
 * JSON value, tries the wrapped adapter on it, and substitutes a fixed default when that adapter
 * throws JsonDataException. Writing passes straight through, and other requested types get null so
 * Moshi keeps looking.
 */
package be.garmevik.collectandgo.controllers.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Type

/**
 * Reads a value with the next adapter, giving [defaultValue] instead when the JSON does not match
 * its shape.
 */
class DefaultOnDataMismatchAdapter<T> private constructor(
    private val delegate: JsonAdapter<T>,
    private val defaultValue: T?
) : JsonAdapter<T>() {

    override fun fromJson(reader: JsonReader): T? {
        // Read whole first, so a mismatch half-way does not leave the reader inside the value.
        val value = reader.readJsonValue()
        return try {
            delegate.fromJsonValue(value)
        } catch (e: JsonDataException) {
            defaultValue
        }
    }

    override fun toJson(writer: JsonWriter, value: T?) = delegate.toJson(writer, value)

    companion object {
        fun <T> newFactory(type: Class<T>, defaultValue: T?): Factory = object : Factory {
            override fun create(requestedType: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
                if (Types.equals(type, requestedType))
                    // nextAdapter skips this factory, so the wrapped adapter is the one Moshi
                    // would otherwise have used, not this wrapper again.
                    DefaultOnDataMismatchAdapter(moshi.nextAdapter<T>(this, type, annotations), defaultValue)
                else null
        }
    }
}

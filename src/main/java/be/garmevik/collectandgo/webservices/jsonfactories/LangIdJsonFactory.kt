/*
 * Maps LangId to and from its numeric code. Reading accepts either the code or the enum name, and
 * writing always puts out the code as a JSON number.
 */
package be.garmevik.collectandgo.webservices.jsonfactories

import be.garmevik.collectandgo.model.enums.LangId
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/** Reads a language id by its numeric [LangId.code] (as number or string, e.g. -2 for FR). */
class LangIdJsonFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type != LangId::class.java) return null
        return object : JsonAdapter<LangId>() {
            override fun fromJson(reader: JsonReader): LangId {
                // nextString takes number and string tokens alike, so -2 and "-2" read the same.
                val code = reader.nextString()
                return LangId.values().firstOrNull { it.code.toString() == code || it.name == code }
                    ?: throw JsonDataException("Unknown langId $code at ${reader.path}")
            }

            override fun toJson(writer: JsonWriter, value: LangId?) {
                writer.value(value?.code?.toLong())
            }
        }.nullSafe()
    }
}

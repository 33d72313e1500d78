/*
 * Converts HandoverDate to and from its eight-digit text form, reading through toDateFrom and
 * writing the yyyymmdd property.
 */
package be.garmevik.collectandgo.webservices.jsonfactories

import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import com.dalreza.framework.extensions.toDateFrom
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/** Reads a handover date sent as yyyyMMdd text (e.g. "20240305") and writes it back the same way. */
class HandoverDateJsonFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type != HandoverDate::class.java) return null
        return object : JsonAdapter<HandoverDate>() {
            override fun fromJson(reader: JsonReader): HandoverDate {
                val text = reader.nextString()
                // Text that toDateFrom cannot parse fails with the JSON path instead of giving a
                // null date.
                return HandoverDate(text.toDateFrom("yyyyMMdd") ?: throw JsonDataException("Bad date $text at ${reader.path}"))
            }

            override fun toJson(writer: JsonWriter, value: HandoverDate?) {
                // A null value never gets here, because nullSafe writes JSON null first.
                writer.value(value?.yyyymmdd)
            }
        }.nullSafe()
    }
}

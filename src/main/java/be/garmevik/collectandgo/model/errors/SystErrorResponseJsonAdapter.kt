/*
 * Reads and writes SystErrorResponse as a JSON object whose "clientErrors" array holds
 * CogoApiError entries. The property has no default, so fromJson needs no mask or reflection and
 * calls the primary constructor directly.
 */
package be.garmevik.collectandgo.model.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SystErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SystErrorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("clientErrors")

  private val listOfCogoApiErrorAdapter: JsonAdapter<List<CogoApiError>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CogoApiError::class.java),
      emptySet(), "errors")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SystErrorResponse").append(')') }

  override fun fromJson(reader: JsonReader): SystErrorResponse {
    var errors: List<CogoApiError>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A "clientErrors" key that is present but null throws here, and the message names both
        // the Kotlin property errors and the JSON key.
        0 -> errors = listOfCogoApiErrorAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("errors", "clientErrors", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // errors is still null here only when the key never appeared, and then a missing-property
    // error is thrown instead of building an object.
    return SystErrorResponse(
      errors ?: throw Util.missingProperty("errors", "clientErrors", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SystErrorResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clientErrors")
    listOfCogoApiErrorAdapter.toJson(writer, value.errors)
    writer.endObject()
  }
}

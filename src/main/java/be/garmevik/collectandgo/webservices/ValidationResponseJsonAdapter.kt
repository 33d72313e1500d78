/*
 * Reads and writes ValidationResponse as a JSON object with the keys "msg", "code" and "val". Each
 * value is handled by an adapter taken from Moshi: one for strings, one for primitive ints and one
 * for lists of ValidationResponseValue. fromJson accepts the keys in any order and skips unknown
 * ones. An explicit JSON null for any key throws at once. After the object ends, any key that
 * never appeared throws a missing-property error. The constructor is called directly because none
 * of the three parameters has a default. toJson writes all three keys in the same order.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ValidationResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ValidationResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("msg",
      "code", "val")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "msg")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "code")

  private val listOfValidationResponseValueAdapter:
      JsonAdapter<List<ValidationResponseValue>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
          ValidationResponseValue::class.java), emptySet(), "value")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ValidationResponse").append(')') }

  override fun fromJson(reader: JsonReader): ValidationResponse {
    var msg: String? = null
    // Boxed and null until read, so an absent "code" can be told apart from a zero.
    var code: Int? = null
    var value: List<ValidationResponseValue>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> msg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg",
            "msg", reader)
        1 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
            "code", reader)
        // Errors report the property as "value_" and the JSON key as "val".
        2 -> value = listOfValidationResponseValueAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("value_", "val", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value read is used.
    return ValidationResponse(
        msg = msg ?: throw Util.missingProperty("msg", "msg", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        value = value ?: throw Util.missingProperty("value_", "val", reader)
    )
  }

  override
      fun toJson(writer: JsonWriter, value: ValidationResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("msg")
    stringAdapter.toJson(writer, value.msg)
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.name("val")
    listOfValidationResponseValueAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}

/*
 * Reads and writes CogoApiErrorResponse as a JSON object with one "errors" array, handing each
 * element to the CogoApiError adapter obtained from Moshi. fromJson tracks whether the key
 * appeared and then calls the default-argument constructor found by reflection, so an absent key
 * keeps the empty-list default.
 */
package be.garmevik.collectandgo.model.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CogoApiErrorResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CogoApiErrorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errors")

  private val listOfCogoApiErrorAdapter: JsonAdapter<List<CogoApiError>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CogoApiError::class.java),
      emptySet(), "errors")

  @Volatile
  private var constructorRef: Constructor<CogoApiErrorResponse>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CogoApiErrorResponse").append(')') }

  override fun fromJson(reader: JsonReader): CogoApiErrorResponse {
    var errors: List<CogoApiError>? = null
    // Bit 0 stays set unless "errors" is read, and a set bit makes the constructor substitute
    // listOf(). So {} leaves mask0 at -1 and gives an empty list.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit "errors": null is rejected with an exception instead of being treated like
          // a missing key.
          errors = listOfCogoApiErrorAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("errors", "errors", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Looked up once and cached in the volatile field; the trailing null fills the marker
    // parameter.
    val localConstructor: Constructor<CogoApiErrorResponse> = this.constructorRef ?:
        CogoApiErrorResponse::class.java.getDeclaredConstructor(List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      errors,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: CogoApiErrorResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errors")
    listOfCogoApiErrorAdapter.toJson(writer, value.errors)
    writer.endObject()
  }
}

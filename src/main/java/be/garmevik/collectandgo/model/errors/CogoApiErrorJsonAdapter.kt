/*
 * Converts CogoApiError to and from JSON with Moshi, using four string keys. fromJson records in a
 * bit mask which keys appeared, then builds the object through the Kotlin default-argument
 * constructor, which it finds by reflection once and caches. toJson writes all four keys in a
 * fixed order but never writes errorC, so that value is derived again from errorCode on every
 * read.
 */
package be.garmevik.collectandgo.model.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CogoApiErrorJsonAdapter(moshi: Moshi) : JsonAdapter<CogoApiError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errorMessage", "errorCode",
      "errorParameters", "errorKey")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorMessage")

  /**
   * Concurrent first calls may each do the lookup, and every one of them stores the same
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<CogoApiError>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CogoApiError").append(')') }

  override fun fromJson(reader: JsonReader): CogoApiError {
    var errorMessage: String? = null
    var errorCode: String? = null
    var errorParams: String? = null
    var errorKey: String? = null
    // Starts with all bits set, and reading a key clears its bit (bit 0 for errorMessage through
    // bit 3 for errorKey). A set bit tells the constructor to use that parameter's default. With
    // only errorCode present, mask1 ends as 0xfffffffd, so only errorCode comes from the JSON.
    var mask1 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys map to -1 and are skipped. A repeated key overwrites the earlier value, and a
      // JSON null is accepted for any of the four keys.
      when (reader.selectName(options)) {
        0 -> {
          errorMessage = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        1 -> {
          errorCode = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        2 -> {
          errorParams = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        3 -> {
          errorKey = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<CogoApiError> = this.constructorRef ?:
        CogoApiError::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      errorMessage,
      errorCode,
      errorParams,
      errorKey,
      mask1,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: CogoApiError?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorMessage")
    nullableStringAdapter.toJson(writer, value.errorMessage)

    writer.name("errorCode")
    nullableStringAdapter.toJson(writer, value.errorCode)

    writer.name("errorParameters")
    nullableStringAdapter.toJson(writer, value.errorParams)

    writer.name("errorKey")
    nullableStringAdapter.toJson(writer, value.errorKey)

    writer.endObject()
  }
}

/*
 * Converts AddFloorKey objects to and from JSON with Moshi. fromJson matches each name against
 * options and records in mask0 which defaulted parameters were present. It then builds the object
 * through the Kotlin default-argument constructor, which is looked up once and cached in
 * constructorRef. toJson always writes both fields.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AddFloorKeyJsonAdapter (
  moshi: Moshi
) : JsonAdapter<AddFloorKey>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value",
      "key")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  @Volatile
  private var constructorRef: Constructor<AddFloorKey>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AddFloorKey").append(')')
    }

  override fun fromJson(reader: JsonReader): AddFloorKey {
    var value_: String? = null
    var key: String? = null
    // mask0 starts with every bit set, so each defaulted parameter takes its default. Reading
    // "key" clears bit 1 (0xfffffffd), so the constructor keeps the parsed key. When "key" is
    // absent, key stays null and the constructor substitutes "addressField1".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value",
              reader)
        }
        1 -> {
          key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic constructor takes both strings, the mask and a marker. A missing "value"
    // throws before the constructor is called.
    val localConstructor: Constructor<AddFloorKey> = this.constructorRef ?:
        AddFloorKey::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    return localConstructor.newInstance(
      value_ ?: throw Util.missingProperty("value_", "value", reader),
      key,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: AddFloorKey?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.endObject()
  }
}

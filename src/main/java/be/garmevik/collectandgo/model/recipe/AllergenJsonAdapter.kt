/*
 * Reads and writes Allergen as a JSON object with the string keys code, allergenLevel and
 * description, all through one shared string adapter. fromJson fills three nullable locals while
 * scanning keys in any order and skips unknown keys. It then requires every property: a JSON null
 * fails at once, and a missing key fails after the object closes. toJson writes the three keys in
 * a fixed order and rejects a null Allergen.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AllergenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Allergen>() {
  /**
   * The option order fixes the indices that selectName returns: 0 for code, 1 for allergenLevel, 2
   * for description, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "allergenLevel",
      "description")

  /**
   * A single adapter serves all three fields because they share the String type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Allergen").append(')') }

  override fun fromJson(reader: JsonReader): Allergen? {
    var code: String? = null
    var allergenLevel: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        1 -> allergenLevel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allergenLevel", "allergenLevel", reader)
        2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks run after endObject and in field order; for example,
    // {"code":"A","description":"x"} passes the code check and then throws missingProperty for
    // allergenLevel.
    if (code == null) {
      throw Util.missingProperty("code", "code", reader)
    }
    if (allergenLevel == null) {
      throw Util.missingProperty("allergenLevel", "allergenLevel", reader)
    }
    if (description == null) {
      throw Util.missingProperty("description", "description", reader)
    }
    return Allergen(
        code = code,
        allergenLevel = allergenLevel,
        description = description
    )
  }

  override fun toJson(writer: JsonWriter, value_: Allergen?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("allergenLevel")
    stringAdapter.toJson(writer, value_.allergenLevel)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}

/*
 * Reads and writes IngredientsBody JSON with Moshi. fromJson records in a bitmask which
 * constructor parameters should fall back to their defaults. It then builds the object through a
 * reflectively found constructor that takes the values, the mask and a marker, caching that
 * constructor in constructorRef. toJson writes both keys.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IngredientsBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IngredientsBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ingredient", "isSelected")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ingredients")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isSelected")

  /**
   * Volatile makes a constructor cached by one thread visible to the others. Concurrent first
   * calls may each do the lookup, and the last write wins.
   */
  @Volatile
  private var constructorRef: Constructor<IngredientsBody>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("IngredientsBody").append(')')
  }

  override fun fromJson(reader: JsonReader): IngredientsBody {
    var ingredients: String? = null
    // false is only a placeholder. If the key never appears, the mask bit stays set and the
    // constructor uses its default of true instead.
    var isSelected: Boolean = false
    reader.beginObject()
    // -1 has every bit set, so every defaulted parameter starts out using its default. Bit 1
    // (value 2) belongs to isSelected, the second parameter.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ingredients = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ingredients",
              "ingredient", reader)
        }
        // 2u.inv().toInt() is -3, all bits except bit 1, so -1 and -3 gives -3 and clears only the
        // isSelected bit.
        1 -> {
          isSelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSelected",
              "isSelected", reader)
          // Clear the default bit so the read value is used instead of the default.
          mask = mask and (2u.inv().toInt())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The lookup signature is the two property types, an int mask and the marker type.
    val localConstructor = constructorRef ?:
        IngredientsBody::class.java.getDeclaredConstructor(String::class.java,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // ingredients has no default, so an absent key throws missingProperty. The trailing null fills
    // the marker parameter.
    return localConstructor.newInstance(
        ingredients ?: throw Util.missingProperty("ingredients", "ingredient", reader),
        isSelected,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: IngredientsBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ingredient")
    stringAdapter.toJson(writer, value.ingredients)
    writer.name("isSelected")
    booleanAdapter.toJson(writer, value.isSelected)
    writer.endObject()
  }
}

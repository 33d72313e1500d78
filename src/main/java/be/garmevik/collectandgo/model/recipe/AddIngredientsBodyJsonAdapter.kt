/*
 * Converts AddIngredientsBody to and from a JSON object with a single "ingredients" array, handing
 * the array itself to a list adapter that Moshi supplies for IngredientsBody. Reading takes keys
 * in any order and skips unknown ones. Writing always emits the key, even for an empty list.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AddIngredientsBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddIngredientsBody>() {
  /**
   * selectName returns index 0 for "ingredients" and -1 for any other key, which drives the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ingredients")

  private val listOfIngredientsBodyAdapter: JsonAdapter<List<IngredientsBody>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      IngredientsBody::class.java), emptySet(), "ingredients")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AddIngredientsBody").append(')') }

  override fun fromJson(reader: JsonReader): AddIngredientsBody? {
    var ingredients: List<IngredientsBody>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for ingredients throws here rather than being treated like an
        // absent key.
        0 -> ingredients = listOfIngredientsBodyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ingredients", "ingredients", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When the key never appeared, ingredients stays null and becomes an empty list, matching the
    // data class default; for example, {} reads as zero ingredients.
    return AddIngredientsBody(
        ingredients = ingredients ?: emptyList()
    )
  }

  override fun toJson(writer: JsonWriter, value_: AddIngredientsBody?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ingredients")
    listOfIngredientsBodyAdapter.toJson(writer, value_.ingredients)
    writer.endObject()
  }
}

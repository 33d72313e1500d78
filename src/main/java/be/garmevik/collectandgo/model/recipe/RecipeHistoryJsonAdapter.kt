/*
 * Reads and writes RecipeHistory as a JSON object with the keys date and recipeId, both through
 * one String adapter. Because date has a default, fromJson records in a bit mask whether it was
 * supplied. It then builds the object through the Kotlin synthetic defaults constructor, which is
 * found by reflection and cached.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecipeHistoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecipeHistory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("date", "recipeId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "date")

  @Volatile
  private var constructorRef: Constructor<RecipeHistory>? = null

  override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("RecipeHistory").append(')') }

  override fun fromJson(reader: JsonReader): RecipeHistory {
    var date: String? = null
    var recipeId: String? = null
    // When every bit is set, each defaultable parameter takes its default. Clearing bit 0 marks
    // date as supplied: -1 and 0xfffffffe gives -2, so the parsed date is kept.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          date = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("date", "date", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> recipeId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("recipeId", "recipeId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The lookup is lazy and the field is volatile, so concurrent first calls may each resolve the
    // constructor, but they all store an equivalent one.
    val localConstructor = constructorRef
        ?: RecipeHistory::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it }
    // If date was absent, it is passed as null with bit 0 still set, so the constructor
    // substitutes Date().toString().
    return localConstructor.newInstance(
        date,
        recipeId ?: throw Util.missingProperty("recipeId", "recipeId", reader),
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: RecipeHistory?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    stringAdapter.toJson(writer, value.date)
    writer.name("recipeId")
    stringAdapter.toJson(writer, value.recipeId)
    writer.endObject()
  }
}

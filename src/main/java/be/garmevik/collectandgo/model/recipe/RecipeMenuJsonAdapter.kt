/*
 * Converts RecipeMenu to and from JSON with Moshi. Reading collects the four known keys into
 * locals, skips others, and records in a bitmask which optional fields were present. It then
 * builds the object through Kotlin's synthetic defaults constructor, so absent fields get their
 * declared defaults. That constructor is found by reflection on first use and cached. Writing
 * emits all four keys in declaration order.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecipeMenuJsonAdapter(moshi: Moshi) : JsonAdapter<RecipeMenu>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "imageURL",
      "espotAppHeader", "espotRecipeList")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "imageUrl")

  /**
   * Cached synthetic constructor; volatile so a value stored by one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<RecipeMenu>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("RecipeMenu").append(')') }

  override fun fromJson(reader: JsonReader): RecipeMenu {
    var title: String? = null
    var imageUrl: String? = null
    var espotAppHeader: String? = null
    var espotRecipeList: String? = null
    // A set bit n tells the synthetic constructor to use parameter n's default. For example, with
    // only title and imageURL present, mask0 ends as 0xfffffffd, so both espot fields fall back to
    // null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            title = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("title", "title", reader)
        }
        1 -> {
          imageUrl = nullableStringAdapter.fromJson(reader)
          // Clearing bit 1 marks imageUrl as given, so the value just read, even null, is used
          // instead of the default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          espotAppHeader = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          espotRecipeList = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The volatile field is read once, so the null check and the call use the same value.
    val localConstructorRef = constructorRef
    val result: RecipeMenu = if (localConstructorRef == null) {
      // The trailing Int mask and marker parameters select the synthetic defaults constructor
      // rather than the primary one.
      val constructorRef =
          RecipeMenu::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType!!,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorRef
      // A missing title throws here, after the whole object has been consumed.
      constructorRef.newInstance(
          title ?: throw Util.missingProperty("title", "title", reader),
          imageUrl,
          espotAppHeader,
          espotRecipeList,
          mask0,
          null)
    } else {
      localConstructorRef.newInstance(
          title ?: throw Util.missingProperty("title", "title", reader),
          imageUrl,
          espotAppHeader,
          espotRecipeList,
          mask0,
          null)
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: RecipeMenu?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("imageURL")
    nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.name("espotAppHeader")
    nullableStringAdapter.toJson(writer, value.espotAppHeader)
    writer.name("espotRecipeList")
    nullableStringAdapter.toJson(writer, value.espotRecipeList)
    writer.endObject()
  }
}

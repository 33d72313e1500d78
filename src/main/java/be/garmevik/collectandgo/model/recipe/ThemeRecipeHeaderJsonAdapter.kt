/*
 * Converts ThemeRecipeHeader to and from a JSON object with five optional string keys. Reading
 * stores each known key in a local and records which keys appeared in a bit mask. It then builds
 * the object through a constructor found by reflection, which takes that mask so absent properties
 * get their declared defaults. Writing emits all five keys in a fixed order, and both directions
 * use one nullable string adapter.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Used for code generation by Moshi
 */
class ThemeRecipeHeaderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ThemeRecipeHeader>() {
  /**
   * The key order here fixes the indexes selectName returns in fromJson, so reordering the keys
   * breaks the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("imageURL", "title", "text",
      "link", "linkLabel")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "imageURL")

  /**
   * Looked up on the first fromJson call and kept for reuse; volatile makes the stored reference
   * visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<ThemeRecipeHeader>? = null

  /**
   * Capacity 39 is the exact result length: a 21-character prefix, the 17-character class name and
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ThemeRecipeHeader").append(')') }

  override fun fromJson(reader: JsonReader): ThemeRecipeHeader {
    var imageURL: String? = null
    var title: String? = null
    var text: String? = null
    var link: String? = null
    var linkLabel: String? = null
    // All bits start set, and each key that is read clears its own bit; the bits still set mark
    // parameters that take defaults. For example, with only "title" present the mask ends as -1
    // with 0x2 cleared, so the other four properties use their defaults.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
              imageURL = this.nullableStringAdapter.fromJson(reader)
              mask = mask and 0x00000001.inv() }
        1 -> {
              title = this.nullableStringAdapter.fromJson(reader)
              mask = mask and 0x00000002.inv() }
        2 -> {
              text = this.nullableStringAdapter.fromJson(reader)
              mask = mask and 0x00000004.inv() }
        3 -> {
              link = this.nullableStringAdapter.fromJson(reader)
              mask = mask and 0x00000008.inv() }
        4 -> {
              linkLabel = this.nullableStringAdapter.fromJson(reader)
              mask = mask and 0x00000010.inv() }
        -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue() }
      }
    }
    reader.endObject()
    @Suppress("DEPRECATION")
    val localConstructor = this.constructorRef ?: ThemeRecipeHeader::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
    // The trailing null fills the marker parameter that selects this defaults-aware constructor.
    return localConstructor.newInstance(
        imageURL,
        title,
        text,
        link,
        linkLabel,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ThemeRecipeHeader?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imageURL")
    this.nullableStringAdapter.toJson(writer, value.imageURL)
    writer.name("title")
    this.nullableStringAdapter.toJson(writer, value.title)
    writer.name("text")
    this.nullableStringAdapter.toJson(writer, value.text)
    writer.name("link")
    this.nullableStringAdapter.toJson(writer, value.link)
    writer.name("linkLabel")
    this.nullableStringAdapter.toJson(writer, value.linkLabel)
    writer.endObject()
  }
}

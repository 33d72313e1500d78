/*
 * Reads and writes FacetView JSON for Moshi, handing the entry list to the FacetEntry adapter that
 * moshi resolves. fromJson records in a bitmask whether entry was seen. It then builds the object
 * through FacetView's synthetic default-argument constructor, which it finds by reflection once
 * and caches. name and value are required, while a missing entry gets its default list.
 */
package be.garmevik.collectandgo.model.assortment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FacetViewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FacetView>() {
  private val options: JsonReader.Options = JsonReader.Options.of("entry", "name", "value")

  /**
   * The list adapter is built from a parameterized List<FacetEntry> type, so Moshi converts each
   * element with the FacetEntry adapter.
   */
  private val listOfFacetEntryAdapter: JsonAdapter<List<FacetEntry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FacetEntry::class.java), emptySet(),
      "entry")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  @Volatile
  private var constructorRef: Constructor<FacetView>? = null

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("FacetView").append(')') }

  public override fun fromJson(reader: JsonReader): FacetView {
    var entry: List<FacetEntry>? = null
    var name: String? = null
    var value: String? = null
    // Starting at -1 sets every bit, marking every defaultable parameter as absent. Bit 0 stands
    // for entry, the only parameter with a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          entry = listOfFacetEntryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entry",
              "entry", reader)
          // Clearing bit 0 turns -1 into -2, so the constructor keeps the parsed list. If entry
          // never appears, the mask stays -1.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      // The parameters are the three properties, then the int mask, then the
      // DEFAULT_CONSTRUCTOR_MARKER type. This matches how Kotlin compiles constructors that have
      // default arguments, and the marker is passed as null.
      localConstructorRef = FacetView::class.java.getDeclaredConstructor(List::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructorRef
    }

    // The synthetic default constructor fills in the entry list when it was absent (mask0).
    return localConstructorRef!!.newInstance(entry,
        name ?: throw Util.missingProperty("name", "name", reader),
        value ?: throw Util.missingProperty("value_", "value", reader),
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: FacetView?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entry")
    listOfFacetEntryAdapter.toJson(writer, value.entry)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}

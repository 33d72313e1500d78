/*
 * Converts RecipeItem to and from a JSON object with six hyphenated keys. A nullable String
 * adapter handles the four optional fields, and a non-null one handles data-id and data-week.
 * fromJson accepts keys in any order, skips unknown keys, and leaves optional fields null when
 * they are absent or explicitly null. The required fields fail on explicit null while reading, and
 * on absence only when the result is built.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecipeItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecipeItem>() {
  /**
   * Positions in this list are the selectName indices matched in fromJson, so reordering the keys
   * requires reordering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data-day", "data-id",
      "data-week", "price-per-person", "data-course", "data-category")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "dataDay")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "dataId")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("RecipeItem").append(')') }

  override fun fromJson(reader: JsonReader): RecipeItem {
    var dataDay: String? = null
    var dataId: String? = null
    var dataWeek: String? = null
    var price: String? = null
    var sorting: String? = null
    var dataCat: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        0 -> dataDay = nullableStringAdapter.fromJson(reader)
        1 -> dataId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("dataId", "data-id", reader)
        2 -> dataWeek = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("dataWeek", "data-week", reader)
        3 -> price = nullableStringAdapter.fromJson(reader)
        4 -> sorting = nullableStringAdapter.fromJson(reader)
        5 -> dataCat = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing data-id is reported before a missing data-week because the arguments are evaluated
    // in order.
    return RecipeItem(
        dataDay = dataDay,
        dataId = dataId ?: throw Util.missingProperty("dataId", "data-id", reader),
        dataWeek = dataWeek ?: throw Util.missingProperty("dataWeek", "data-week", reader),
        price = price,
        sorting = sorting,
        dataCat = dataCat
    )
  }

  override fun toJson(writer: JsonWriter, value: RecipeItem?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in a fixed order whatever the input order was. Nulls go to the nullable
    // adapter, so whether they appear depends on the writer's null handling.
    writer.name("data-day")
    nullableStringAdapter.toJson(writer, value.dataDay)
    writer.name("data-id")
    stringAdapter.toJson(writer, value.dataId)
    writer.name("data-week")
    stringAdapter.toJson(writer, value.dataWeek)
    writer.name("price-per-person")
    nullableStringAdapter.toJson(writer, value.price)
    writer.name("data-course")
    nullableStringAdapter.toJson(writer, value.sorting)
    writer.name("data-category")
    nullableStringAdapter.toJson(writer, value.dataCat)
    writer.endObject()
  }
}

/*
 * Converts IngredientItem to and from a JSON object with the keys ingredient, isBaseIngredient and
 * products. Each value goes through an adapter obtained once from the given Moshi instance.
 * fromJson accepts keys in any order and skips unknown ones. toJson always writes all three keys
 * in a fixed order; validProducts is never written, since the constructor rebuilds it from
 * products.
 */
package be.garmevik.collectandgo.model.recipe

import be.garmevik.collectandgo.model.dto.CatalogEntryView
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class IngredientItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IngredientItem>() {
  /**
   * selectName returns each key's position here (ingredient 0, isBaseIngredient 1, products 2), so
   * this order must match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ingredient",
      "isBaseIngredient", "products")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ingredient")

  /**
   * The last argument is the property name Moshi reports in error messages.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isBaseIngredient")

  private val listOfCatalogEntryViewAdapter: JsonAdapter<List<CatalogEntryView>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CatalogEntryView::class.java),
      emptySet(), "products")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("IngredientItem").append(')')
  }

  override fun fromJson(reader: JsonReader): IngredientItem {
    // A null local means the key has not been seen yet.
    var ingredient: String? = null
    var isBaseIngredient: Boolean? = null
    var products: List<CatalogEntryView>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails immediately rather than being treated as absent.
        0 -> ingredient = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("ingredient", "ingredient", reader)
        1 -> isBaseIngredient = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isBaseIngredient", "isBaseIngredient", reader)
        // Unlike a missing products key, an explicit null here throws.
        2 -> products = listOfCatalogEntryViewAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("products", "products", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing ingredient or isBaseIngredient throws, but a missing products key becomes an empty
    // list. For example, {"ingredient":"x","isBaseIngredient":false} yields empty products and
    // validProducts.
    return IngredientItem(
        ingredient = ingredient ?: throw Util.missingProperty("ingredient", "ingredient",
            reader),
        isBaseIngredient = isBaseIngredient ?: throw
            Util.missingProperty("isBaseIngredient", "isBaseIngredient", reader),
        products = products ?: emptyList()
    )
  }

  override fun toJson(writer: JsonWriter, value: IngredientItem?) {
    // Null values are only handled when this adapter is wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ingredient")
    stringAdapter.toJson(writer, value.ingredient)
    writer.name("isBaseIngredient")
    booleanAdapter.toJson(writer, value.isBaseIngredient)
    writer.name("products")
    listOfCatalogEntryViewAdapter.toJson(writer, value.products)
    writer.endObject()
  }
}

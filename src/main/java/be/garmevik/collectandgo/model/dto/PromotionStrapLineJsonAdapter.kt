/*
 * Reads and writes PromotionStrapLine as a JSON object, with one String adapter shared by the
 * three required text keys and a nullable Double adapter for quantity. fromJson gathers values
 * while walking the object, builds the instance from the three strings, and only then applies
 * quantity if its key was present. Because the constructor already derives quantity from
 * qualifyingQuantity, a JSON quantity overrides that derived value. toJson writes all four keys,
 * so the stored quantity survives a round trip.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PromotionStrapLineJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PromotionStrapLine>() {
  /**
   * Index order must match the when branches below; "quantity" is 3 even though it is not a
   * constructor parameter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("qualifiedMessage",
      "qualifyingQuantity", "strapLineMessage", "quantity")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "qualifiedMessage")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.java,
      emptySet(), "quantity")

  /**
   * 40 is the exact length of "GeneratedJsonAdapter(PromotionStrapLine)": 21 + 18 + 1.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PromotionStrapLine").append(')')
  }

  override fun fromJson(reader: JsonReader): PromotionStrapLine {
    var qualifiedMessage: String? = null
    var qualifyingQuantity: String? = null
    var strapLineMessage: String? = null
    var quantity: Double? = null
    var quantity_set = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here; a missing key fails after endObject via missingProperty.
        0 -> qualifiedMessage = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("qualifiedMessage", "qualifiedMessage", reader)
        1 -> qualifyingQuantity = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("qualifyingQuantity", "qualifyingQuantity", reader)
        2 -> strapLineMessage = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("strapLineMessage", "strapLineMessage", reader)
        3 -> {
          quantity = nullableDoubleAdapter.fromJson(reader)
          quantity_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction can also throw NumberFormatException when qualifyingQuantity is not numeric,
    // before any quantity override is applied.
    return PromotionStrapLine(
        qualifiedMessage = qualifiedMessage ?: throw
            Util.missingProperty("qualifiedMessage", "qualifiedMessage", reader),
        qualifyingQuantity = qualifyingQuantity ?: throw
            Util.missingProperty("qualifyingQuantity", "qualifyingQuantity", reader),
        strapLineMessage = strapLineMessage ?: throw
            Util.missingProperty("strapLineMessage", "strapLineMessage", reader)
    ).apply {
      // For {"qualifyingQuantity":"5", ...} quantity stays 5.0; adding "quantity": null sets it to
      // null, and "quantity": 2 sets 2.0.
      this.quantity = if (quantity_set) quantity else this.quantity
    }
  }

  override fun toJson(writer: JsonWriter, value_: PromotionStrapLine?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qualifiedMessage")
    stringAdapter.toJson(writer, value_.qualifiedMessage)
    writer.name("qualifyingQuantity")
    stringAdapter.toJson(writer, value_.qualifyingQuantity)
    writer.name("strapLineMessage")
    stringAdapter.toJson(writer, value_.strapLineMessage)
    writer.name("quantity")
    nullableDoubleAdapter.toJson(writer, value_.quantity)
    writer.endObject()
  }
}

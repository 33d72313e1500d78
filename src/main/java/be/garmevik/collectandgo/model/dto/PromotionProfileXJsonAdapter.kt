/*
 * Reads and writes PromotionProfileX as a JSON object with five named keys, handing each value to
 * an adapter that Moshi resolves once when this adapter is built. fromJson collects values into
 * locals while walking the object, then builds the instance, failing if any of the three required
 * keys is absent or holds null. requiredQuantity is not passed to the constructor; it is assigned
 * afterwards, and only when its key appeared. toJson writes all five keys in a fixed order.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PromotionProfileXJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PromotionProfileX>() {
  /**
   * selectName returns the position of a key in this list, so the order here must match the when
   * branches in fromJson: promotionLimitMessage is 0 and requiredQuantity is 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("promotionLimitMessage",
      "promotionProductIds", "promotionStrapLines", "promotionSummary", "requiredQuantity")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "promotionLimitMessage")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "promotionProductIds")

  private val listOfPromotionStrapLineAdapter: JsonAdapter<List<PromotionStrapLine>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PromotionStrapLine::class.java),
          emptySet(), "promotionStrapLines")

  private val promotionSummaryAdapter: JsonAdapter<PromotionSummary> =
      moshi.adapter(PromotionSummary::class.java, emptySet(), "promotionSummary")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.java, emptySet(), "requiredQuantity")

  /**
   * The capacity 39 is the exact length of "GeneratedJsonAdapter(PromotionProfileX)": 21 + 17 + 1
   * characters.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PromotionProfileX").append(')')
  }

  override fun fromJson(reader: JsonReader): PromotionProfileX {
    var promotionLimitMessage: String? = null
    var promotionProductIds: List<String>? = null
    var promotionStrapLines: List<PromotionStrapLine>? = null
    var promotionSummary: PromotionSummary? = null
    var requiredQuantity: Double? = null
    // Tells an explicit null apart from a missing key, since both leave requiredQuantity null.
    var requiredQuantity_set = false

    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        0 -> promotionLimitMessage = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for a required value fails here, while a missing key is reported
        // only after endObject.
        1 -> promotionProductIds = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("promotionProductIds", "promotionProductIds", reader)
        2 -> promotionStrapLines = listOfPromotionStrapLineAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("promotionStrapLines", "promotionStrapLines", reader)
        3 -> promotionSummary = promotionSummaryAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("promotionSummary", "promotionSummary", reader)
        4 -> {
          requiredQuantity = nullableDoubleAdapter.fromJson(reader)
          requiredQuantity_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PromotionProfileX(
        promotionLimitMessage = promotionLimitMessage,
        promotionProductIds = promotionProductIds ?: throw
            Util.missingProperty("promotionProductIds", "promotionProductIds", reader),
        promotionStrapLines = promotionStrapLines ?: throw
            Util.missingProperty("promotionStrapLines", "promotionStrapLines", reader),
        promotionSummary = promotionSummary ?: throw
            Util.missingProperty("promotionSummary", "promotionSummary", reader)
    ).apply {
      // With {"requiredQuantity": null} the property becomes null; with no such key it keeps
      // whatever value the constructed object already has.
      this.requiredQuantity = if (requiredQuantity_set) requiredQuantity else
          this.requiredQuantity
    }
  }

  override fun toJson(writer: JsonWriter, value_: PromotionProfileX?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("promotionLimitMessage")
    nullableStringAdapter.toJson(writer, value_.promotionLimitMessage)
    writer.name("promotionProductIds")
    listOfStringAdapter.toJson(writer, value_.promotionProductIds)
    writer.name("promotionStrapLines")
    listOfPromotionStrapLineAdapter.toJson(writer, value_.promotionStrapLines)
    writer.name("promotionSummary")
    promotionSummaryAdapter.toJson(writer, value_.promotionSummary)
    // Nullable values are still named here; whether a JSON null is actually emitted depends on the
    // writer's serializeNulls setting.
    writer.name("requiredQuantity")
    nullableDoubleAdapter.toJson(writer, value_.requiredQuantity)
    writer.endObject()
  }
}

/*
 * Reads and writes a PromotionProfile as a JSON object with one "promotionProfile" key, and hands
 * the nested value to a Moshi adapter for PromotionProfileX. fromJson walks the object's names,
 * skips unknown ones, and throws if the key is missing or holds null. toJson writes the same
 * single key back.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PromotionProfileJsonAdapter(moshi: Moshi) : JsonAdapter<PromotionProfile>() {
  /**
   * selectName returns 0 for "promotionProfile" and -1 for any name not in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("promotionProfile")

  private val promotionProfileXAdapter: JsonAdapter<PromotionProfileX> =
      moshi.adapter(PromotionProfileX::class.java, emptySet(), "promotionProfile")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PromotionProfile").append(')')
  }

  override fun fromJson(reader: JsonReader): PromotionProfile {
    var promotionProfile: PromotionProfileX? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for this key throws at once instead of leaving the local unset.
        0 -> promotionProfile =
            promotionProfileXAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("promotionProfile", "promotionProfile", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key occurs more than once, the last value read wins; if it never occurs,
    // missingProperty is thrown here after the whole object has been consumed.
    return PromotionProfile(
        promotionProfile = promotionProfile ?: throw Util.missingProperty("promotionProfile",
            "promotionProfile", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PromotionProfile?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("promotionProfile")
    promotionProfileXAdapter.toJson(writer, value.promotionProfile)
    writer.endObject()
  }
}

/*
 * Converts RegionValidationItem to and from a JSON object with handoverPointId, sellingPartners
 * and handoverDate keys. Strings go through one shared String adapter, and the partner list goes
 * through the adapter Moshi builds for List<RegionSellingPartner>, which hands each element to the
 * adapter Moshi returns for RegionSellingPartner. fromJson collects the three values in any key
 * order, skipping unknown keys, and constructs the item only after the object ends, so all three
 * must be present and non-null. toJson writes the keys in fixed order and never writes
 * sellingPartnerId.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RegionValidationItemJsonAdapter(moshi: Moshi) : JsonAdapter<RegionValidationItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("handoverPointId",
      "sellingPartners", "handoverDate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "handoverPointId")

  private val listOfRegionSellingPartnerAdapter: JsonAdapter<List<RegionSellingPartner>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RegionSellingPartner::class.java),
      emptySet(), "sellingPartners")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("RegionValidationItem").append(')') }

  override fun fromJson(reader: JsonReader): RegionValidationItem {
    var handoverPointId: String? = null
    var sellingPartners: List<RegionSellingPartner>? = null
    var handoverDate: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The index follows the order of names in options: handoverPointId is 0, sellingPartners 1
      // and handoverDate 2. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> handoverPointId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("handoverPointId", "handoverPointId", reader)
        1 -> sellingPartners = listOfRegionSellingPartnerAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("sellingPartners", "sellingPartners", reader)
        2 -> handoverDate = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("handoverDate", "handoverDate", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If any of the three is still null here, its key was absent, and missingProperty is thrown
    // naming that key; an empty sellingPartners array passes.
    return RegionValidationItem(
        handoverPointId ?: throw Util.missingProperty("handoverPointId", "handoverPointId", reader),
        sellingPartners ?: throw Util.missingProperty("sellingPartners", "sellingPartners", reader),
        handoverDate ?: throw Util.missingProperty("handoverDate", "handoverDate", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RegionValidationItem?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("handoverPointId")
    stringAdapter.toJson(writer, value.handoverPointId)
    writer.name("sellingPartners")
    listOfRegionSellingPartnerAdapter.toJson(writer, value.sellingPartners)
    writer.name("handoverDate")
    stringAdapter.toJson(writer, value.handoverDate)
    writer.endObject()
  }
}

/*
 * Converts PickupPointDetails to and from JSON with Moshi, using one delegate adapter per field
 * type, obtained from the Moshi instance at construction. fromJson accepts the object's keys in
 * any order and maps each to a field through the options table, skipping unknown keys. Only after
 * the whole object is read does it check that every required field was present. toJson writes all
 * seven keys in a fixed order.
 */
package be.garmevik.collectandgo.model.pickuppoints

import be.garmevik.collectandgo.model.pickuppoints.details.DetailsAddress
import be.garmevik.collectandgo.model.pickuppoints.details.Messages
import be.garmevik.collectandgo.model.pickuppoints.details.PlaceFeatureList
import be.garmevik.collectandgo.model.pickuppoints.details.Telephone

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PickupPointDetailsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PickupPointDetails>() {
  /**
   * The position of each name here is the index that fromJson's when branches on, so this order
   * and those branches must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("placeId",
      "commercialName", "branchId", "telephones", "placeFeatures", "address", "messages")

  /**
   * The last argument is the property name used in error messages; stringAdapter serves both
   * commercialName and branchId.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "placeId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "commercialName")

  private val listOfTelephoneAdapter: JsonAdapter<List<Telephone>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Telephone::class.java), emptySet(),
      "telephones")

  private val placeFeatureListAdapter: JsonAdapter<PlaceFeatureList> =
      moshi.adapter(PlaceFeatureList::class.java, emptySet(), "placeFeatures")

  private val nullableDetailsAddressAdapter: JsonAdapter<DetailsAddress?> =
      moshi.adapter(DetailsAddress::class.java, emptySet(), "address")

  private val messagesAdapter: JsonAdapter<Messages> = moshi.adapter(Messages::class.java,
      emptySet(), "messages")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PickupPointDetails").append(')')
    }

  /**
   * Locals start as null so that a key never seen can be detected once the object ends.
   */
  override fun fromJson(reader: JsonReader): PickupPointDetails {
    var placeId: Int? = null
    var commercialName: String? = null
    var branchid: String? = null
    var telephones: List<Telephone>? = null
    var placeFeatures: PlaceFeatureList? = null
    var address: DetailsAddress? = null
    var messages: Messages? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a key not listed there.
      when (reader.selectName(options)) {
        // A JSON null for a required field fails at once with unexpectedNull, naming both the
        // property and the JSON key.
        0 -> placeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placeId",
            "placeId", reader)
        1 -> commercialName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commercialName",
            "commercialName", reader)
        // The property is spelt branchid and the JSON key branchId, so each error passes both.
        2 -> branchid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("branchid",
            "branchId", reader)
        3 -> telephones = listOfTelephoneAdapter.fromJson(reader) ?: throw Util.unexpectedNull("telephones",
            "telephones", reader)
        4 -> placeFeatures = placeFeatureListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placeFeatures",
            "placeFeatures", reader)
        // address is the only field allowed to be null or absent; in either case it stays null.
        5 -> address = nullableDetailsAddressAdapter.fromJson(reader)
        6 -> messages = messagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messages",
            "messages", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and skipValue together consume the unknown pair so the loop resumes at the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields still null here never appeared in the object and raise missingProperty; a
    // key seen twice keeps its last value.
    return PickupPointDetails(
        placeId = placeId ?: throw Util.missingProperty("placeId", "placeId", reader),
        commercialName = commercialName ?: throw Util.missingProperty("commercialName",
            "commercialName", reader),
        branchid = branchid ?: throw Util.missingProperty("branchid", "branchId", reader),
        telephones = telephones ?: throw Util.missingProperty("telephones", "telephones", reader),
        placeFeatures = placeFeatures ?: throw Util.missingProperty("placeFeatures", "placeFeatures",
            reader),
        address = address,
        messages = messages ?: throw Util.missingProperty("messages", "messages", reader)
    )
  }

  /**
   * A null value is rejected outright; callers wanting JSON null must wrap the adapter with
   * nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: PickupPointDetails?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("placeId")
    intAdapter.toJson(writer, value.placeId)
    writer.name("commercialName")
    stringAdapter.toJson(writer, value.commercialName)
    writer.name("branchId")
    stringAdapter.toJson(writer, value.branchid)
    writer.name("telephones")
    listOfTelephoneAdapter.toJson(writer, value.telephones)
    writer.name("placeFeatures")
    placeFeatureListAdapter.toJson(writer, value.placeFeatures)
    writer.name("address")
    // The address key is written whether or not value.address is null.
    nullableDetailsAddressAdapter.toJson(writer, value.address)
    writer.name("messages")
    messagesAdapter.toJson(writer, value.messages)
    writer.endObject()
  }
}

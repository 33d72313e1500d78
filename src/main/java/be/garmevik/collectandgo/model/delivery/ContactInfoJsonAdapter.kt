/*
 * Converts ContactInfo to and from JSON with Moshi. fromJson reads each key once, maps it to an
 * index through options and decodes it with the matching delegate adapter into a local nullable
 * variable. After the object closes, it checks the required fields, builds ContactInfo, and only
 * then sets isFloor. toJson writes all twelve keys in a fixed order. The JSON key addressLine
 * stands for the property addressLineList in both directions.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContactInfoJsonAdapter (
  moshi: Moshi
) : JsonAdapter<ContactInfo>() {
  /**
   * selectName returns a key's position in this list, or -1 for an unknown key, so the when
   * branches depend on this order: moving or inserting a key shifts every later index. For
   * example, "addressLine" is 9 and "isFloor" is 11.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("zipCode", "country",
      "city", "addressType", "defaultHandoverPointId", "nickName", "primary", "phone1",
      "addressId", "addressLine", "attributes", "isFloor")

  /**
   * nullableStringAdapter is looked up the same way as this adapter, so required fields get their
   * non-null guarantee from the checks in fromJson, not from the adapter; this one adapter serves
   * every required string.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "zipCode")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "defaultHandoverPointId")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "addressLineList")

  private val nullableListOfAddFloorKeyAdapter: JsonAdapter<List<AddFloorKey>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AddFloorKey::class.java),
          emptySet(), "attributes")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isFloor")

  override fun toString(): String {
    // The capacity 33 is the exact result length: 21 for the prefix, 11 for the class name and 1
    // for the parenthesis.
    val sb = StringBuilder(33)
    sb.append("GeneratedJsonAdapter(")
    sb.append("ContactInfo")
    sb.append(')')
    return sb.toString()
  }

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
  override fun fromJson(reader: JsonReader): ContactInfo {
    // Every field starts null, so after the loop a null means the key never appeared; an explicit
    // JSON null for a required field has already thrown inside the loop.
    var zipCode: String? = null
    var country: String? = null
    var city: String? = null
    var addressType: String? = null
    var defaultHandoverPointId: String? = null
    var nickName: String? = null
    var primary: String? = null
    var phone1: String? = null
    var addressId: String? = null
    var addressLineList: List<String>? = null
    var attributes: List<AddFloorKey>? = null
    var isFloor: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects and arrays included, so the reader
          // stays on the next key.
          reader.skipValue()
        }
        0 -> {
          zipCode = stringAdapter.fromJson(reader)
          if (zipCode == null) {
            // An explicit null for a required field fails at once with a JsonDataException that
            // names both the property and the JSON key.
            throw Util.unexpectedNull("zipCode", "zipCode", reader)
          }
        }
        1 -> {
          country = stringAdapter.fromJson(reader)
          if (country == null) {
            throw Util.unexpectedNull("country", "country", reader)
          }
        }
        2 -> {
          city = stringAdapter.fromJson(reader)
          if (city == null) {
            throw Util.unexpectedNull("city", "city", reader)
          }
        }
        3 -> {
          addressType = stringAdapter.fromJson(reader)
          if (addressType == null) {
            throw Util.unexpectedNull("addressType", "addressType", reader)
          }
        }
        // defaultHandoverPointId, phone1 and attributes accept null, and they stay null when
        // absent.
        4 -> defaultHandoverPointId = nullableStringAdapter.fromJson(reader)
        5 -> {
          nickName = stringAdapter.fromJson(reader)
          if (nickName == null) {
            throw Util.unexpectedNull("nickName", "nickName", reader)
          }
        }
        6 -> {
          primary = stringAdapter.fromJson(reader)
          if (primary == null) {
            throw Util.unexpectedNull("primary", "primary", reader)
          }
        }
        7 -> {
          phone1 = nullableStringAdapter.fromJson(reader)
        }
        8 -> {
          addressId = stringAdapter.fromJson(reader)
          if (addressId == null) {
            throw Util.unexpectedNull("addressId", "addressId", reader)
          }
        }
        9 -> {
          addressLineList = listOfStringAdapter.fromJson(reader)
          if (addressLineList == null) {
            // The property and the JSON key differ here, so both names go into the error.
            throw Util.unexpectedNull("addressLineList", "addressLine", reader)
          }
        }
        10 -> attributes = nullableListOfAddFloorKeyAdapter.fromJson(reader)
        11 -> {
          isFloor = booleanAdapter.fromJson(reader)
          if (isFloor == null) {
            throw Util.unexpectedNull("isFloor", "isFloor", reader)
          }
        }
      }
    }
    reader.endObject()
    // Required keys that never appeared fail here, after the whole object has been consumed;
    // isFloor is not checked because it has a fallback below.
    if (zipCode == null) {
      throw Util.missingProperty("zipCode", "zipCode", reader)
    }
    if (country == null) {
      throw Util.missingProperty("country", "country", reader)
    }
    if (city == null) {
      throw Util.missingProperty("city", "city", reader)
    }
    if (addressType == null) {
      throw Util.missingProperty("addressType", "addressType", reader)
    }
    if (nickName == null) {
      throw Util.missingProperty("nickName", "nickName", reader)
    }
    if (primary == null) {
      throw Util.missingProperty("primary", "primary", reader)
    }
    if (addressId == null) {
      throw Util.missingProperty("addressId", "addressId", reader)
    }
    if (addressLineList == null) {
      throw Util.missingProperty("addressLineList", "addressLine", reader)
    }
    return ContactInfo(
        zipCode = zipCode,
        country = country,
        city = city,
        addressType = addressType,
        defaultHandoverPointId = defaultHandoverPointId,
        nickName = nickName,
        primary = primary,
        phone1 = phone1,
        addressId = addressId,
        addressLineList = addressLineList,
        attributes = attributes
    ).apply {
      // isFloor is set after construction because it is not a constructor parameter; a null here
      // can only mean the key was missing, and then the value ContactInfo already holds is kept.
      this.isFloor = isFloor ?: this.isFloor
    }
  }

  override fun toJson(writer: JsonWriter, value: ContactInfo?) {
    // A null instance is refused; nullSafe() wraps this adapter so that it writes JSON null
    // instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("zipCode")
    stringAdapter.toJson(writer, value.zipCode)
    writer.name("country")
    stringAdapter.toJson(writer, value.country)
    writer.name("city")
    stringAdapter.toJson(writer, value.city)
    writer.name("addressType")
    stringAdapter.toJson(writer, value.addressType)
    writer.name("defaultHandoverPointId")
    // Under Moshi's default writer settings, a null value drops this name and value pair;
    // serializeNulls on the writer keeps it.
    nullableStringAdapter.toJson(writer, value.defaultHandoverPointId)
    writer.name("nickName")
    stringAdapter.toJson(writer, value.nickName)
    writer.name("primary")
    stringAdapter.toJson(writer, value.primary)
    writer.name("phone1")
    nullableStringAdapter.toJson(writer, value.phone1)
    writer.name("addressId")
    stringAdapter.toJson(writer, value.addressId)
    writer.name("addressLine")
    listOfStringAdapter.toJson(writer, value.addressLineList)
    writer.name("attributes")
    nullableListOfAddFloorKeyAdapter.toJson(writer, value.attributes)
    writer.name("isFloor")
    booleanAdapter.toJson(writer, value.isFloor)
    writer.endObject()
  }
}

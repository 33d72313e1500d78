/*
 * Converts ContactInfoResponse to and from JSON with Moshi, mapping the JSON key contact to the
 * contactInfo property. fromJson reads only that key, skips all others, and passes the array to a
 * list adapter whose element adapter Moshi supplies.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContactInfoResponseJsonAdapter (
  moshi: Moshi
) : JsonAdapter<ContactInfoResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("contact")

  private val listOfContactInfoAdapter: JsonAdapter<List<ContactInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ContactInfo::class.java),
          emptySet(), "contactInfo")

  override fun toString(): String {
    // 41 is the exact result length: 21 for the prefix, 19 for the class name and 1 for the
    // parenthesis.
    val sb = StringBuilder(41)
    sb.append("GeneratedJsonAdapter(")
    sb.append("ContactInfoResponse")
    sb.append(')')
    return sb.toString()
  }

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
  override fun fromJson(reader: JsonReader): ContactInfoResponse {
    var contactInfo: List<ContactInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          contactInfo = listOfContactInfoAdapter.fromJson(reader)
          // A null contact fails here, and an absent contact key fails after endObject, so a
          // response is never built without a list; an empty array is still accepted.
          if (contactInfo == null) {
            throw Util.unexpectedNull("contactInfo", "contact", reader)
          }
        }
      }
    }
    reader.endObject()
    if (contactInfo == null) {
      throw Util.missingProperty("contactInfo", "contact", reader)
    }
    // Constructing the response computes its derived properties right away from this list.
    return ContactInfoResponse(
        contactInfo = contactInfo
    )
  }

  override fun toJson(writer: JsonWriter, value: ContactInfoResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contact")
    listOfContactInfoAdapter.toJson(writer, value.contactInfo)
    writer.endObject()
  }
}

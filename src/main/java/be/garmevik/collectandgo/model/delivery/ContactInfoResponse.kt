/*
 * Wraps the contact list and works out, once at construction, a few values from it.
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ContactInfoResponse(
        @Json(name = "contact") val contactInfo: List<ContactInfo>
) {
    /**
     * This is true for an empty list; later changes to the list are not reflected.
     */
    val canAddCustomAddress = contactInfo.none { it.isCustom }
    val addressOfPrimary = contactInfo.firstOrNull { it.isSelected }.run { this?.addressLine }
    val xtraPhoneNumber = contactInfo.firstOrNull { it.isXtra }.run { this?.phone1 }
}

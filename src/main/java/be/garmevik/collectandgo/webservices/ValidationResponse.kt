/*
 * Holds a validation reply: a status message, a numeric code and a list of field errors. The
 * derived properties are computed once, when the object is built. hasErrors is true exactly when
 * the list is non-empty, because getListErrors turns each entry into one item.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ValidationResponse(@Json(name = "msg") val msg: String,
                         @Json(name = "code") val code: Int,
                         @Json(name = "val") val value: List<ValidationResponseValue> ) {
    /**
     * This is an exact, case-sensitive match, so "success" counts as invalid.
     */
    val isValid: Boolean = msg == "SUCCESS"
    /**
     * Any field path that is not a zipcode, street or house-number path is reported as Box. For
     * example, "customer.email" becomes Box.
     */
    fun getListErrors(): List<ValidationErrorItem>{
        val list = mutableListOf<ValidationErrorItem>()
        value.forEach {
            list.add(
                ValidationErrorItem(
                    when(it.field){
                        ValidationKeyErrors.Zipcode.fieldKey -> ValidationKeyErrors.Zipcode
                        ValidationKeyErrors.Street.fieldKey -> ValidationKeyErrors.Street
                        ValidationKeyErrors.HouseNumber.fieldKey -> ValidationKeyErrors.HouseNumber
                        else -> ValidationKeyErrors.Box
                    },
                    errorResponseText = it.errorMsg

                )
            )
        }
        return list
    }

    val hasErrors : Boolean = getListErrors().isNotEmpty()
    /**
     * Falls back to an empty string when there are no errors.
     */
    val showableMessage: String = value.firstOrNull()?.errorMsg ?: ""

}

/*
 * Wraps the home-delivery backend calls for contacts, region checks, phone and address validation,
 * city and street search, and contact add, update and delete as suspend functions that report
 * results through callbacks. Each function awaits its service call in the caller's coroutine. The
 * validation and search functions then post their callbacks to the main dispatcher through
 * GlobalScope, so those callbacks run after the function has already returned. The add, update and
 * delete calls invoke success directly in the caller's context. The region logic shares state
 * through session and prefs: validateHomeDeliveryRegions reads contacts and the cached result, and
 * falls back to validateRegionAndCache, which goes through validateRegion.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.ecustomerMWUnauth
import be.garmevik.collectandgo.model.caching.CachedHomeDeliveryRegions
import be.garmevik.collectandgo.model.delivery.AddContactBody
import be.garmevik.collectandgo.model.delivery.AddFloorKey
import be.garmevik.collectandgo.model.delivery.ContactInfo
import be.garmevik.collectandgo.model.delivery.NickName
import be.garmevik.collectandgo.model.delivery.RegionBody
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object HomeDeliveryController {
    /**
     * Finds an address line in the fetched contacts. A matching addressId with a non-null
     * addressLine wins. Otherwise, including when addressId is given but that contact's line is
     * null, the selected contact's line is used, or null if none is selected. The callback runs in
     * the caller's context, not on Main.
     */
    suspend fun getContact(addressId: String? = null, getAddressLine: (String?) -> Unit = {}) {
        var address: ContactInfo?

        CogoApplication.wcsAuthenticatedServiceDemo.getContacts().apply {
            if (addressId != null) {
                address = contactInfo.firstOrNull { it.addressId == addressId }

                address?.addressLine?.apply {
                    getAddressLine(this)
                    // This non-local return exits getContact, so the fallback below cannot call
                    // getAddressLine a second time.
                    return
                }
            }

            address = contactInfo.firstOrNull { it.isSelected }
        }

        getAddressLine(address?.addressLine)
    }

    suspend fun validateRegion(
        zipCode: String,
        isValid: () -> Unit,
        isNotValid: () -> Unit,
        finished: () -> Unit
    ) {
        // The service call completes here, before anything is posted to Main.
        val regionValidation = CogoApplication.wcsAuthenticatedServiceDemo.regionValidation((RegionBody(postalCode = zipCode)))

        GlobalScope.launch(Dispatchers.Main) {
            // Exactly one of isValid or isNotValid runs, and finished always runs after it.
            if (regionValidation.isValid) isValid() else isNotValid()
            finished()
        }
    }

    suspend fun validatePhoneNumber(
        countryNumber: String,
        phoneNumber: String,
        isvalid: () -> Unit = {},
        isNotValid: (msg: String) -> Unit = {}
    ) {
        // The single phone number is sent wrapped as a one-element phone list inside the customer
        // body.
        val phone = (ValidatePhoneBody(
            customer = CustomerList(
                phones = arrayListOf(
                    CustomerPhone(
                        country = countryNumber,
                        number = phoneNumber
                    )
                )
            )
        ))

        ecustomerMWUnauth.validatePhone(body = phone).apply {
            GlobalScope.launch(Dispatchers.Main) {
                // On failure, the response's showableMessage is passed to the caller.
                if (isValid) isvalid() else isNotValid(showableMessage)
            }
        }
    }

    suspend fun validateAddress(
        address: CustomerAddress,
        isvalid: (handoverPointId: String?) -> Unit = {},
        isNotValid: (msg: List<ValidationErrorItem>) -> Unit = {},
        finished: () -> Unit = {}
    ) {
        val addressbody = ValidateAddressBody(
            customer = CustomerList(
                address = address
            )
        )

        // The address call and the region call below run one after the other, each awaited in
        // turn.
        val validAddressTask = ecustomerMWUnauth.validateFullAddress(body = addressbody)

        val validRegionTask = CogoApplication.wcsAuthenticatedServiceDemo.regionValidation(
            RegionBody(
                postalCode = address.zipc
            )
        )

        // Both checks must pass. For example, a valid address whose zip code fails the region
        // check counts as invalid.
        val isAddressValid = validAddressTask.isValid && validRegionTask.isValid

        GlobalScope.launch(Dispatchers.Main) {
            if (isAddressValid) {
                // The handover point comes from the first region entry and is null when regionData
                // is null or empty.
                isvalid(validRegionTask.regionData?.firstOrNull()?.handoverPointId)
            } else {
                val errors = arrayListOf<ValidationErrorItem>()
                // When the address service reports no errors, the failure is attributed to the
                // region check, which yields a single Zipcode error.
                if (!validAddressTask.hasErrors) {
                    errors.add(
                        ValidationErrorItem(
                            ValidationKeyErrors.Zipcode,
                            "ZIPCODE NOT IN REGION"
                        )
                    )
                } else {
                    // Otherwise only the address service's errors are reported, and no region
                    // error is added.
                    validAddressTask.getListErrors().onEach { errors.add(it) }
                }

                isNotValid(errors)
            }

            // Runs after either branch, once the callbacks have been invoked.
            finished()
        }
    }

    suspend fun searchCity(
        search: String,
        isvalid: (list: List<City>) -> Unit = {},
        isNotValid: (msg: String) -> Unit = {}
    ) {
        ecustomerMWUnauth.autoSearchCities(search = search)
            .apply {
                GlobalScope.launch(Dispatchers.Main) {
                    // this@apply refers to the search response, not the controller.
                    if (isValid) isvalid(this@apply.cityList) else isNotValid(this@apply.showableMessage)
                }
            }
    }

    suspend fun searchStreet(
        search: String,
        zipCode: String,
        town: String,
        isvalid: (list: List<String>) -> Unit = {},
        isNotValid: (msg: String) -> Unit = {}
    ) {
        ecustomerMWUnauth.autoSearchStreets(search = search, zipCode = zipCode, town = town)
            .apply {
                GlobalScope.launch(Dispatchers.Main) {
                    if (isValid) {
                        // A valid response with no streets is reported through isNotValid with an
                        // empty message.
                        if (this@apply.streetsList.isEmpty()) {
                            isNotValid("")
                        } else {
                            isvalid(this@apply.streetsList)
                        }
                    } else {
                        isNotValid(this@apply.showableMessage)
                    }
                }
            }
    }

    suspend fun addCustomerAddress(
        customAddress: CustomerAddress,
        floor: Boolean,
        success: () -> Unit
    ) {
        // The addressLine is sent as house number, box, then street name. The floor attribute is
        // "1" when floor is true and "2" otherwise.
        CogoApplication.wcsAuthenticatedServiceDemo.addContact(
            body = (
                    AddContactBody(
                        city = customAddress.locationName,
                        zipCode = customAddress.zipc,
                        addressLine = listOf(
                            customAddress.houseNr,
                            customAddress.box,
                            customAddress.streetName
                        ),
                        attributes = listOf(AddFloorKey(if (floor) "1" else "2"))
                    )
                    )
        )
        // success is called once addContact returns, without inspecting its result.
        success()
    }

    suspend fun updateCustomerAddress(
        customAddress: CustomerAddress,
        isXtra: Boolean,
        floor: Boolean,
        primary: String,
        success: () -> Unit
    ) {
        // The same XTRA or ALTERNATIVE key is used for both the path argument and the body's
        // nickName.
        CogoApplication.wcsAuthenticatedServiceDemo.updateAdditionalContact(
            nickName = if (isXtra) NickName.XTRA.keyName else NickName.ALTERNATIVE.keyName,
            body = (
                AddContactBody(
                    primary = primary,
                    nickName = if (isXtra) NickName.XTRA.keyName else NickName.ALTERNATIVE.keyName,
                    city = customAddress.locationName,
                    zipCode = customAddress.zipc,
                    addressLine = listOf(
                        customAddress.houseNr,
                        customAddress.box,
                        customAddress.streetName
                    ),
                    attributes = listOf(AddFloorKey(if (floor) "1" else "2"))
                ))
        )
        success()
    }

    /**
     * deleteContact is called with no arguments, and success follows as soon as it returns.
     */
    suspend fun deleteCustomerAddress(success: () -> Unit) {
        CogoApplication.wcsAuthenticatedServiceDemo.deleteContact()
        success()
    }

    /**
     * Loads contacts into the session, then sets session.isXtraInHomeDeliveryRegion from the cached
     * region check when the cache is valid and its zip code matches the XTRA contact; otherwise it
     * re-validates and rewrites the cache. Without a contact that has isXtra set, there is no zip
     * code to check, so only finish runs.
     */
    suspend fun validateHomeDeliveryRegions(finish: () -> Unit = {}) {
        CogoApplication.wcsAuthenticatedServiceDemo.getContacts().apply {
            session.contactInfo = this
            // return@apply leaves only the apply block, so finish still runs when there is no XTRA
            // contact.
            val xtra = contactInfo.firstOrNull { it.isXtra } ?: return@apply

            prefs.homeDeliveryRegionCache?.let {
                // A missing cache and a stale or mismatched one both lead to revalidation against
                // the XTRA contact's zip code.
                if (it.hasValidCache() && it.zipCode == xtra.zipCode) {
                    session.isXtraInHomeDeliveryRegion = it.isValid
                } else validateRegionAndCache(xtra.zipCode)
            } ?: validateRegionAndCache(xtra.zipCode)
        }

        finish()
    }

    /**
     * Both outcomes set the session flag and save a cache entry for this zip code. These writes
     * happen in the Main-posted callbacks of validateRegion, after this function returns.
     */
    private suspend fun validateRegionAndCache(zipCode: String) {
        validateRegion(
            zipCode = zipCode,
            isValid = {
                session.isXtraInHomeDeliveryRegion = true
                prefs.saveHomeDeliveryRegionCache(
                    CachedHomeDeliveryRegions(
                        isValid = true,
                        zipCode = zipCode
                    )
                )
            },
            isNotValid = {
                session.isXtraInHomeDeliveryRegion = false
                prefs.saveHomeDeliveryRegionCache(
                    CachedHomeDeliveryRegions(
                        isValid = false,
                        zipCode = zipCode
                    )
                )
            },
            finished = {})
    }
}

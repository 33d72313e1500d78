// Stand-in for the Places SDK client (places is not served here): the app only holds it.
package com.google.android.libraries.places.api.net

/**
 * Empty here, while the SDK's interface declares the place lookup and autocomplete requests.
 */
interface PlacesClient

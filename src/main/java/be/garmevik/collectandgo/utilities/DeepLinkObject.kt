/*
 * Bundles a shop, language string, deep-link type and data string into one value with data-class
 * equality.
 */
package be.garmevik.collectandgo.utilities

import be.garmevik.collectandgo.model.enums.Shop

data class DeepLinkObject(val shop:Shop, val language:String, val typeDeepLink: TypeDeepLink, val data:String) {

}

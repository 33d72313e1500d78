/*
 * Pairs each nickname constant with its lowercase string key.
 */
package be.garmevik.collectandgo.model.delivery

enum class NickName(val keyName: String) {
    ALTERNATIVE("alternative"),
    XTRA("xtra")
}

/*
 * Names the two countries a region value can take.
 */
package be.garmevik.collectandgo.model.enums

enum class Region {
    Belgium,
    Luxembourg
}

package com.dalreza.framework.extensions

/**
 * Refers to one of the four possible orientations of a drawable when calling methods like
 * `TextView.setCompoundDrawables(left, top, right, bottom)`.
 */
enum class OrientationDrawable {
    /**
     * Declared in the same order as the setCompoundDrawables parameters.
     */
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}

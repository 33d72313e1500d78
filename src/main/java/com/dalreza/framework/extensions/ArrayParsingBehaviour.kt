/*
 * Choices for how array parsing reacts when an element throws.
 */
package com.dalreza.framework.extensions

enum class ArrayParsingBehaviour {
	FailOnException,
	LogOnException,
	IgnoreOnException
}

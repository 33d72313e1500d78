/*
 * Empty marker posted on the bus when language or display mode changes.
 */
package com.dalreza.framework.utility

class LanguageChangedEvent

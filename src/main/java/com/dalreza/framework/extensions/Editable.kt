package com.dalreza.framework.extensions

import android.text.Editable
import android.util.Patterns

/**
 * Is valid <email@example.com>
 */
fun Editable.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/*
 * Holds the factory that builds a _TextInputLayout for the Context builders.
 */
package com.dalreza.framework.extensions

import android.content.Context

object `$$Anko$Factories$DesignViewGroup` {
    val TEXT_INPUT_LAYOUT = { ctx: Context -> _TextInputLayout(ctx) }
}

package com.dalreza.framework.extensions

import android.content.Context
import com.google.android.material.textfield.TextInputLayout

/**
 * The TextInputLayout that the Context.textInputLayout builders create and hand to their init block.
 */
open class _TextInputLayout(ctx: Context) : TextInputLayout(ctx)

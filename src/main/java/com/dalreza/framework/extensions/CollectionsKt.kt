/*
 * Wires listeners across groups of views and adds small list checks. onClick gives each view a
 * listener that launches the handler as a coroutine with the clicked view and its position, and
 * afterTextChanged gives each field its own TextWatcher feeding one shared handler.
 */
package com.dalreza.framework.extensions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

fun Array<out View>.onClick(
        context: CoroutineContext = Dispatchers.Main,
        handler: suspend CoroutineScope.(View, Int) -> Unit
) = forEach { view ->
    view.setOnClickListener { clicked ->
        GlobalScope.launch(context, CoroutineStart.DEFAULT) {
            // The position is looked up with indexOf on every click, so a view listed twice always
            // reports its first index.
            handler(clicked, indexOf(clicked))
        }
    }
}

fun Collection<EditText>.afterTextChanged(handler: (String) -> Unit) = forEach { editText ->
    object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            // A null Editable reaches the handler as the text "null".
            handler(s.toString())
        }
    }.also { textWatcher ->
        editText.addTextChangedListener(textWatcher)
    }
}

fun Collection<View>.onClick(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(View, Int) -> Unit
) = forEach { view ->
    view.setOnClickListener { clicked ->
        GlobalScope.launch(context) {
            handler(clicked, indexOf(clicked))
        }
    }
}

/**
 * Mueve el primer elemento a la última posición.
 */
fun <E> MutableList<E>.rotate() {
    // first() throws on an empty list; for [a, b, c] the result is [b, c, a].
    val element = first()
    removeAt(0)
    add(element)
}

// region Collections
val Collection<*>?.isNotNullOrEmpty: Boolean
    get() = this != null && isNotEmpty()

val Collection<*>?.isNullOrEmpty: Boolean
    get() = this == null || isEmpty()

fun <T> Array<T>.containsNotNull(): Boolean = any { it != null }
// endregion

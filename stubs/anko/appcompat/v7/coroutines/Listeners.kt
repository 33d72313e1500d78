// Stand-in for Anko's appcompat coroutine listeners (anko-appcompat-v7-coroutines is not served
// here), on androidx's SearchView: each event starts its handler as a coroutine on the given
// context, the main thread by default, and the listener returns the given returnValue at once.
package org.jetbrains.anko.appcompat.v7.coroutines

import android.view.View
import androidx.appcompat.widget.SearchView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

fun SearchView.onQueryTextFocusChange(context: CoroutineContext = Dispatchers.Main, handler: suspend CoroutineScope.(v: View, hasFocus: Boolean) -> Unit) {
    setOnQueryTextFocusChangeListener { v, hasFocus -> GlobalScope.launch(context) { handler(v, hasFocus) } }
}

fun SearchView.onQueryTextListener(context: CoroutineContext = Dispatchers.Main, handler: __SearchView_OnQueryTextListener.() -> Unit) {
    setOnQueryTextListener(__SearchView_OnQueryTextListener(context).apply(handler))
}

@Suppress("ClassName")
class __SearchView_OnQueryTextListener(private val context: CoroutineContext) : SearchView.OnQueryTextListener {
    private var submit: (suspend CoroutineScope.(String?) -> Unit)? = null
    private var submitReturnValue = false
    private var change: (suspend CoroutineScope.(String?) -> Unit)? = null
    private var changeReturnValue = false

    override fun onQueryTextSubmit(query: String?): Boolean {
        submit?.let { GlobalScope.launch(context) { it(query) } }
        return submitReturnValue
    }

    fun onQueryTextSubmit(returnValue: Boolean = false, listener: suspend CoroutineScope.(String?) -> Unit) {
        submit = listener
        submitReturnValue = returnValue
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        change?.let { GlobalScope.launch(context) { it(newText) } }
        return changeReturnValue
    }

    fun onQueryTextChange(returnValue: Boolean = false, listener: suspend CoroutineScope.(String?) -> Unit) {
        change = listener
        changeReturnValue = returnValue
    }
}

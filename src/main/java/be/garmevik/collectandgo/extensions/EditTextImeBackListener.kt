/*
 * Callback interface that receives a KeyboardEditText and its text when onImeBack is called.
 */
package be.garmevik.collectandgo.extensions

interface EditTextImeBackListener {
    fun onImeBack(ctrl: KeyboardEditText, text: String)
}

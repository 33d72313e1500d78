/*
 * Submit callback: stores the submitted box text on the fragment, then hides the keyboard.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import com.dalreza.framework.extensions.hideKeyboard

class BoxNumberSubmitHandler(private val fragment: AddZipCodeFragment): (String) -> Unit{
    override fun invoke(box: String) {
        fragment.boxNumber = box
        fragment.hideKeyboard(1)
    }
}

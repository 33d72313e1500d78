/*
 * Save-state callback that only copies the given value into the fragment's boxNumber.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

class BoxNumberSaveHandler(private val fragment: AddZipCodeFragment): (String) -> Unit{
    override fun invoke(value: String) {
        fragment.boxNumber = value
    }
}

/*
 * Callback that dismisses the fragment's spinner dialog when invoked.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

class DismissSpinnerCallback(private val fragment: AddZipCodeFragment) : () -> Unit {
    override fun invoke() {
        fragment.spinner.dismiss()
    }
}

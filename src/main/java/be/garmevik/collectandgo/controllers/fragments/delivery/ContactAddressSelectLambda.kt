/*
 * Select action of a deliverable address row: shows SelectAddressBottomSheet for the row's contact
 * in the hosting activity's fragment manager, or does nothing when the fragment has no activity.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.controllers.dialogs.SelectAddressBottomSheet

data class ContactAddressSelectLambda(private val outer: ContactAddressLambda)  : () -> Unit{
    override fun invoke() {
        outer.fragment.activity?.run {
            SelectAddressBottomSheet.instance(outer.contact).show(
                    supportFragmentManager,
                    onDismissBlock = {
                    },
                    refreshRequireBlock = {

            })
        }
    }
}

/*
 * Finishes the activity that hosts the address row's fragment, and does nothing once the fragment
 * is detached.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

internal class FinishActivityAction(
    private val alertAction: AlertActionLambda
) : () -> Unit {

    override fun invoke() {

        alertAction.addressRow.fragment.activity?.finish()
    }
}

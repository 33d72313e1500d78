/*
 * Makes each subclass's toolbar the activity's action bar while resumed, adds an up arrow that
 * triggers back navigation on deeper stacks, and clears it when the view is destroyed.
 */
package be.garmevik.collectandgo.controllers.fragments

import androidx.appcompat.widget.Toolbar
import be.garmevik.collectandgo.controllers.activities.CogoActivity

abstract class CogoToolbarFragment : CogoFragment() {

    override fun onResume() {
        super.onResume()

        (requireActivity() as? CogoActivity)?.apply {
            setSupportActionBar(toolbar)
        }
        // Parsed as (count ?: 0) > 1: no parent gives 0, so no arrow; two entries give true.
        val hasPreviousFragments = this.parentFragment?.childFragmentManager?.backStackEntryCount ?: 0 > 1
        if (hasPreviousFragments) {
            (requireActivity() as? CogoActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (requireActivity() as? CogoActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
            toolbar?.setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }
    }

    abstract val toolbar: Toolbar?

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? CogoActivity)?.apply {
            // Clears the action bar so the activity stops using this fragment's toolbar once its
            // view is gone.
            setSupportActionBar(null)
        }
    }
}

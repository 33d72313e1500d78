/*
 * Backs a view pager with a plain fragment list, built on FragmentStatePagerAdapter: add appends a
 * page, and the pager reads the count and each page from that list by position.
 */
package be.garmevik.collectandgo.controllers.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pager over the fragments added to it, in the order added; pages out of reach keep only their
 * saved state.
 */
class CogoPagerStateAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    val fragments = mutableListOf<Fragment>()

    fun add(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun getCount(): Int = fragments.size

    /**
     * May be called again for a page that was torn down, and then hands back the same stored
     * fragment.
     */
    override fun getItem(position: Int): Fragment = fragments[position]
}

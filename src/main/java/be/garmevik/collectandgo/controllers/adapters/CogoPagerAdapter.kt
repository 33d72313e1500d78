/*
 * Backs a view pager with a plain fragment list: add appends a page, and the pager reads the count
 * and each page straight from that list.
 */
package be.garmevik.collectandgo.controllers.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager over the fragments added to it, in the order added; the pages stay in memory.
 */
class CogoPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    /**
     * Public and mutable, so edits made here bypass add.
     */
    val fragments = mutableListOf<Fragment>()

    fun add(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun getCount(): Int = fragments.size

    /**
     * Returns the very instance stored in the list for that position.
     */
    override fun getItem(position: Int): Fragment = fragments[position]
}

/*
 * Keeps the pager's fragments, titles and item ids in three lists that share one index. Each
 * page's item id decides which fragment instance the pager reuses. A page replaced through
 * replaceFragment gets a new id, so the pager builds the new fragment instead of showing the old
 * one.
 */
package com.dalreza.framework.controller.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class RefFragmentPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val fragments = mutableListOf<Fragment>()
    val titles = mutableListOf<String?>()
    private val itemIds = mutableListOf<Long>()
    /**
     * Counts down from -1, so ids from replacements never clash with the non-negative ids from
     * addFragment. The first replacement gets -1 and the next gets -2.
     */
    private var nextReplacedId = -1L

    fun clearFragments() {
        fragments.clear()
        titles.clear()
        itemIds.clear()
    }

    fun addFragment(fragment: Fragment, title: String? = null) {
        fragments.add(fragment)
        titles.add(title)
        // The id is the list size at the time of adding, so the third fragment gets 2.
        // clearFragments restarts this at 0 but leaves nextReplacedId as it is.
        itemIds.add(itemIds.size.toLong())
    }

    fun replaceFragment(index: Int, fragment: Fragment, title: String? = null) {
        fragments.removeAt(index)
        titles.removeAt(index)
        fragments.add(index, fragment)
        titles.add(index, title)
        // The pager tags stored fragments by item id, so the new id stops it reusing the fragment
        // that was replaced.
        if (index < itemIds.size) itemIds[index] = nextReplacedId--
    }

    override fun getItemId(position: Int): Long {
        return itemIds.getOrElse(position) { position.toLong() }
    }

    override fun getItemPosition(obj: Any): Int {
        // A removed fragment returns POSITION_NONE, so the pager drops its page after
        // notifyDataSetChanged.
        return if (fragments.contains(obj)) POSITION_UNCHANGED else POSITION_NONE
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): String? {
        return titles[position]
    }
}

/*
 * Backs a ViewPager2 with a fixed list of fragments, one page per entry. createFragment returns
 * the instance already stored in the list at that position.
 */
package be.garmevik.collectandgo.controllers.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import java.util.ArrayList

class ViewPagerAdapter(
    fa: FragmentActivity,
    private val fragments: ArrayList<Fragment>
): FragmentStateAdapter(fa) {
    override fun getItemCount(): Int = fragments.size
    override fun createFragment(position: Int): Fragment = fragments[position]
}

/*
 * Creates a CogoPagerAdapter filled by block and attaches it to the pager. An offscreen limit of
 * count minus one, 2 for three pages, keeps every page loaded.
 */
package be.garmevik.collectandgo.controllers.adapters

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

fun ViewPager.cogoPagerAdapter(
    fragmentManager: FragmentManager,
    block: CogoPagerAdapter.() -> Unit
) =
    CogoPagerAdapter(fragmentManager).also(block).also { pagerAdapter ->
        adapter = pagerAdapter
        offscreenPageLimit = pagerAdapter.count - 1
        pagerAdapter.notifyDataSetChanged()
    }

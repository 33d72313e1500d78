/*
 * Registers one callback that runs on both selection and reselection of a tab and gets the tab and
 * its position, while unselection is ignored.
 */
package com.dalreza.framework.extensions

import com.google.android.material.tabs.TabLayout

fun TabLayout.onTabSelected(onTabSelected:(TabLayout.Tab,Int)->Unit){
    this.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
        override fun onTabReselected(tab: TabLayout.Tab) {
            onTabSelected(tab, tab.position)
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            onTabSelected(tab, tab.position)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

        }
    })
}

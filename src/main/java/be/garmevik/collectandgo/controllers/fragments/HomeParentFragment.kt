/*
 * Supplies HomeFragment as the first child of the pager parent.
 */
package be.garmevik.collectandgo.controllers.fragments

class HomeParentFragment : PagerParentFragment() {
    override fun baseFragment(): CogoFragment {
        return HomeFragment()
    }
}

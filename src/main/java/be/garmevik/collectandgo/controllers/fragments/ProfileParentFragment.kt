/*
 * Pager parent for the profile area, using a ProfileFragment as its base page.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.controllers.fragments.profile.ProfileFragment

class ProfileParentFragment: PagerParentFragment() {
    override fun baseFragment(): CogoFragment = ProfileFragment()
}

/*
 * Base for fragments that host a stack of children: loadView adds the fragment from baseFragment
 * into the container through the child fragment manager. Subclasses only choose that first child.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.analytics.Screen

abstract class PagerParentFragment : CogoFragment() {

    override val layout: Int = R.layout.fragment_pager_parent
    override val screen: Screen? = null

    /**
     * Back-stack id returned by commit; -1 until loadView runs.
     */
    var baseChildId: Int = -1

    override fun loadView() {
        val fragment = baseFragment()
        baseChildId = childFragmentManager.beginTransaction()
                .add(R.id.container, fragment)
                .addToBackStack(fragment::class.java.name + (0..100).random())
                .commit()
    }

    override fun loadListeners() {

    }

    override fun localize() {
    }

    abstract fun baseFragment() : CogoFragment
}

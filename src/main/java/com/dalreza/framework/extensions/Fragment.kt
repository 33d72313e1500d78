/*
 * Each helper begins a fragment transaction, applies one add or replace, and commits it. Fragment
 * receivers use the child fragment manager, nesting inside that fragment; activity receivers use
 * the support fragment manager. The default frameId of 0 names no container view.
 */
package com.dalreza.framework.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Commit is called on whatever the block returns, so the block must return the transaction or a
 * call chained on it.
 */
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    beginTransaction().func().commit()
}

fun Fragment.add(fragment: Fragment, frameId: Int = 0) {
    childFragmentManager.inTransaction({add(frameId, fragment)})
}

fun Fragment.addToBackStack(fragment: Fragment, frameId: Int = 0, name: String) {
    childFragmentManager.inTransaction({addToBackStack(name).add(frameId, fragment)})
}

fun Fragment.replace(fragment: Fragment, frameId: Int = 0) {
    childFragmentManager.inTransaction{ replace(frameId, fragment) }
}

fun AppCompatActivity.add(fragment: Fragment, frameId: Int = 0) {
    supportFragmentManager.inTransaction {
        add(frameId, fragment)
    }
}

fun AppCompatActivity.addToBackStack(fragment: Fragment, frameId: Int = 0, name: String) {
    supportFragmentManager.inTransaction {
        addToBackStack(name).add(frameId, fragment)
    }
}

fun AppCompatActivity.replaceFragment(fragment: Fragment, frameId: Int = 0) {
    supportFragmentManager.inTransaction {
        replace(frameId, fragment)
    }
}

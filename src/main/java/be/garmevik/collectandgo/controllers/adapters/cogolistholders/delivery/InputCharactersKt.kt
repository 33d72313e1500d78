/*
 * Adds InputCharacters items, built from a builder block, to a CogoListAdapter's list. It also
 * writes the character count into a row's tv_header_toggle header.
 */
@file:JvmName("InputCharactersKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

import android.view.View
import android.widget.TextView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import com.dalreza.framework.extensions.getString

fun CogoListAdapter.addInputCharacters(block : InputCharacters.Builder.() -> Unit) {
    this.itemsList.add(InputCharacters.Builder().apply(block).build())
}

fun updateCharacterChecker(v : View, length : Int) {
    // At lengths above 240 nothing is written, so the header keeps its last count. For example,
    // typing a 241st character leaves it showing 240.
    if (length <= 240) {
        v.findViewById<TextView>(R.id.tv_header_toggle).text = getString(R.string.label_checkout_review_instructions_limit).replace("||AMOUNT||", length.toString())
    }
}

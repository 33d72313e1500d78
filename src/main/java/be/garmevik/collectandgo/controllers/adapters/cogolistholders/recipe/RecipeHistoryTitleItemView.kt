/*
 * Fills a recipe history title row's title and info text from its item, and wires the more layout
 * to run the item's click handler.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

import org.jetbrains.anko.sdk25.coroutines.onClick

class RecipeHistoryTitleItemView(v : View) : RecyclerView.ViewHolder(v) {
    fun bind(item : RecipeHistoryTitleItem) = with(itemView){
        val title  = findViewById<TextView>(R.id.tv_recipe_history_title)
        title.text  = item.title
        val moreInfo = findViewById<AppCompatTextView>(R.id.tv_more)
        moreInfo.text  = item.info
        // Anko's coroutine onClick runs the listener in a coroutine, which lets the suspend
        // onClicked be called here.
        findViewById<LinearLayout>(R.id.ll_more).onClick { item.onClicked() }
    }
}
